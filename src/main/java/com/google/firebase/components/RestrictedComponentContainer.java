/*
 * Sorts the component's declared dependencies into two allowed sets when constructed: required
 * ones for getProvider and set ones for setOfProvider. Each lookup checks only its own set, hands
 * an allowed request to the wrapped container and otherwise throws IllegalArgumentException.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

// The container a factory receives: it answers only the dependencies its component declared.
final class RestrictedComponentContainer extends AbstractComponentContainer {
    private final Set<Class<?>> allowedDirectInterfaces = new HashSet<>();
    private final Set<Class<?>> allowedSetDirectInterfaces = new HashSet<>();
    private final AbstractComponentContainer delegateContainer;

    RestrictedComponentContainer(Component<?> component, AbstractComponentContainer container) {
        // An interface declared only as a set cannot be fetched through getProvider, and vice
        // versa. Declaring it both ways puts it in both sets.
        for (Dependency dependency : component.getDependencies()) {
            (dependency.isRequired() ? this.allowedDirectInterfaces : this.allowedSetDirectInterfaces).add(dependency.getInterface());
        }
        this.delegateContainer = container;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        if (!this.allowedDirectInterfaces.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + anInterface);
        }
        return this.delegateContainer.getProvider(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        if (!this.allowedSetDirectInterfaces.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared set dependency requested: " + anInterface);
        }
        return this.delegateContainer.setOfProvider(anInterface);
    }
}
