package com.google.firebase.components;

import java.util.Set;

// A container answering get and setOf through its providers.
public abstract class a_2 implements ComponentContainer {
    public abstract <T> b.b.b.c.a_2<T> b(Class<T> anInterface);

    public abstract <T> b.b.b.c.a_2<Set<T>> c(Class<T> anInterface);

    @Override
    public <T> T get(Class<T> anInterface) {
        b.b.b.c.a_2<T> provider = b(anInterface);
        return provider == null ? null : provider.get();
    }

    @Override
    public <T> Set<T> setOf(Class<T> anInterface) {
        return c(anInterface).get();
    }
}
