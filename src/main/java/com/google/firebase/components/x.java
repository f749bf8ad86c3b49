package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

// The container a factory receives: it answers only the dependencies its component declared.
final class x extends AbstractComponentContainer {
    private final Set<Class<?>> a = new HashSet<>();
    private final Set<Class<?>> b = new HashSet<>();
    private final AbstractComponentContainer c;

    x(Component<?> component, AbstractComponentContainer container) {
        for (Dependency dependency : component.getDependencies()) {
            (dependency.isRequired() ? this.a : this.b).add(dependency.getInterface());
        }
        this.c = container;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        if (!this.a.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface);
        }
        return this.c.getProvider(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        if (!this.b.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared set dependency requested: " + anInterface);
        }
        return this.c.setOfProvider(anInterface);
    }
}
