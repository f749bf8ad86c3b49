package com.google.firebase.components;

import com.google.firebase.inject.Provider;

// A lazy provider: the first get() builds the instance, later calls return the same one.
class v<T> implements Provider<T> {
    private Provider<T> a;
    private T b;

    v(Provider<T> factory) {
        this.a = factory;
    }

    @Override
    public synchronized T get() {
        if (this.a != null) {
            this.b = this.a.get();
            this.a = null;
        }
        return this.b;
    }
}
