package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

// A container answering get and setOf through its providers.
public abstract class a_2 implements ComponentContainer {
    public abstract <T> Provider<T> b(Class<T> anInterface);

    public abstract <T> Provider<Set<T>> c(Class<T> anInterface);

    @Override
    public <T> T get(Class<T> anInterface) {
        Provider<T> provider = b(anInterface);
        return provider == null ? null : provider.get();
    }

    @Override
    public <T> Set<T> setOf(Class<T> anInterface) {
        return c(anInterface).get();
    }
}
