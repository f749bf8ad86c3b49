package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

// The container a factory receives: it answers only the dependencies its component declared.
final class x extends a_2 {
    private final Set<Class<?>> a = new HashSet<>();
    private final Set<Class<?>> b = new HashSet<>();
    private final a_2 c;

    x(Component<?> component, a_2 container) {
        for (Dependency dependency : component.getDependencies()) {
            (dependency.isRequired() ? this.a : this.b).add(dependency.getInterface());
        }
        this.c = container;
    }

    @Override
    public <T> Provider<T> b(Class<T> anInterface) {
        if (!this.a.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface);
        }
        return this.c.b(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> c(Class<T> anInterface) {
        if (!this.b.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared set dependency requested: " + anInterface);
        }
        return this.c.c(anInterface);
    }
}
