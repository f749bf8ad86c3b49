package com.google.firebase.components;

// A component's dependency on an interface: required (one provider) or a set (any number).
public final class Dependency {
    private final Class<?> anInterface;
    private final boolean required;

    private Dependency(Class<?> anInterface, boolean required) {
        this.anInterface = anInterface;
        this.required = required;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface, false);
    }

    public Class<?> getInterface() {
        return this.anInterface;
    }

    public boolean isRequired() {
        return this.required;
    }
}
