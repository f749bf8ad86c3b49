/*
 * Builds get and setOf on two abstract lookups: get turns a missing provider into null, while
 * setOf calls get on whatever setOfProvider returns.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

// A container answering get and setOf through its providers.
public abstract class AbstractComponentContainer implements ComponentContainer {
    public abstract <T> Provider<T> getProvider(Class<T> anInterface);

    public abstract <T> Provider<Set<T>> setOfProvider(Class<T> anInterface);

    @Override
    public <T> T get(Class<T> anInterface) {
        Provider<T> provider = getProvider(anInterface);
        return provider == null ? null : provider.get();
    }

    @Override
    public <T> Set<T> setOf(Class<T> anInterface) {
        // There is no null check here, so a subclass's setOfProvider must return a provider, such
        // as an empty-set one.
        return setOfProvider(anInterface).get();
    }
}
