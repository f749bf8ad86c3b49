package com.google.firebase.components;

import com.google.firebase.inject.Provider;

// A lazy provider: the first get() builds the instance, later calls return the same one.
class Lazy<T> implements Provider<T> {
    private Provider<T> provider;
    private T instance;

    Lazy(Provider<T> factory) {
        this.provider = factory;
    }

    @Override
    public synchronized T get() {
        if (this.provider != null) {
            this.instance = this.provider.get();
            this.provider = null;
        }
        return this.instance;
    }
}
