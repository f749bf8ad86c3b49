package com.google.firebase.components;

// A lazy provider: the first get() builds the instance, later calls return the same one.
class v<T> implements b.b.b.c.a_2<T> {
    private b.b.b.c.a_2<T> a;
    private T b;

    v(b.b.b.c.a_2<T> factory) {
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
