package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// What the container builds: the interfaces an instance is offered under, its dependencies and its factory.
public final class Component<T> {
    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> a;
    private final Set<Dependency> b;
    private final ComponentFactory<T> c;
    private final int d;
    private final boolean e;

    private Component(Set<Class<? super T>> interfaces, Set<Dependency> dependencies, ComponentFactory<T> factory, int instantiation, boolean value) {
        this.a = Collections.unmodifiableSet(interfaces);
        this.b = Collections.unmodifiableSet(dependencies);
        this.c = factory;
        this.d = instantiation;
        this.e = value;
    }

    // A value component offering the given instance under each interface.
    @SafeVarargs
    public static <T> Component<T> a(T instance, Class<? super T>... interfaces) {
        return new Component<T>(new HashSet<>(Arrays.asList(interfaces)), new HashSet<>(), container -> instance, LAZY, true);
    }

    // A set component: the instance joins the set offered under the interface.
    public static <T> Component<T> intoSet(T instance, Class<T> anInterface) {
        return new Component<>(new HashSet<>(Collections.singleton(anInterface)), new HashSet<>(), container -> instance, LAZY, false);
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public Set<Dependency> a() {
        return this.b;
    }

    public ComponentFactory<T> b() {
        return this.c;
    }

    public Set<Class<? super T>> c() {
        return this.a;
    }

    public boolean e() {
        return this.d == ALWAYS_EAGER;
    }

    public boolean f() {
        return this.d == EAGER_IN_DEFAULT_APP;
    }

    // True for a value component, false for a set component.
    public boolean g() {
        return this.e;
    }

    @Override
    public String toString() {
        return "Component" + this.a;
    }

    // Builds a value component offered under one interface.
    public static final class Builder<T> {
        private final Class<T> a;
        private final Set<Dependency> b = new HashSet<>();
        private ComponentFactory<T> c;
        private int d = LAZY;

        private Builder(Class<T> anInterface) {
            this.a = anInterface;
        }

        public Builder<T> add(Dependency dependency) {
            this.b.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.c = factory;
            return this;
        }

        public Builder<T> alwaysEager() {
            this.d = ALWAYS_EAGER;
            return this;
        }

        public Builder<T> eagerInDefaultApp() {
            this.d = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public Component<T> build() {
            return new Component<>(new HashSet<>(Collections.singleton(this.a)), this.b, this.c, this.d, true);
        }
    }
}
