package com.google.firebase.components;

// A component's dependency on an interface: required (one provider) or a set (any number).
public final class Dependency {
    private final Class<?> a;
    private final boolean b;

    private Dependency(Class<?> anInterface, boolean required) {
        this.a = anInterface;
        this.b = required;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    public static Dependency c(Class<?> anInterface) {
        return new Dependency(anInterface, false);
    }

    public Class<?> a() {
        return this.a;
    }

    public boolean c() {
        return this.b;
    }
}
