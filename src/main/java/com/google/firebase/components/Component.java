/*
 * Describes one component for the container: the interfaces it is offered under, its dependencies,
 * the factory that builds it, its creation mode and whether it is a value or a set contribution.
 * of and intoSet wrap a ready instance in a factory that ignores the container, while the Builder
 * collects a factory and dependencies for one interface. ComponentRuntime reads these getters to
 * map interfaces, check dependencies and create eager instances.
 */
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// What the container builds: the interfaces an instance is offered under, its dependencies and its factory.
public final class Component<T> {
    /**
     * Creation modes: ComponentRuntime's initializeEagerComponents builds ALWAYS_EAGER components
     * always and EAGER_IN_DEFAULT_APP ones only for the default app, while LAZY ones wait for a
     * request.
     */
    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final int instantiation;
    private final boolean isValue;

    private Component(Set<Class<? super T>> interfaces, Set<Dependency> dependencies, ComponentFactory<T> factory, int instantiation, boolean isValue) {
        // These are read-only views over the given sets, not copies.
        this.providedInterfaces = Collections.unmodifiableSet(interfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
        this.instantiation = instantiation;
        this.isValue = isValue;
    }

    // A value component offering the given instance under each interface.
    @SafeVarargs
    public static <T> Component<T> of(T instance, Class<? super T>... interfaces) {
        // Duplicate interfaces collapse in the HashSet, and every call of the factory returns the
        // same instance.
        return new Component<T>(new HashSet<>(Arrays.asList(interfaces)), new HashSet<>(), container -> instance, LAZY, true);
    }

    // A set component: the instance joins the set offered under the interface.
    public static <T> Component<T> intoSet(T instance, Class<T> anInterface) {
        // Like of, but isValue is false, so the runtime adds the instance to the interface's set
        // instead of mapping the interface to it.
        return new Component<>(new HashSet<>(Collections.singleton(anInterface)), new HashSet<>(), container -> instance, LAZY, false);
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public Set<Dependency> getDependencies() {
        return this.dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return this.factory;
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return this.providedInterfaces;
    }

    public boolean isAlwaysEager() {
        return this.instantiation == ALWAYS_EAGER;
    }

    public boolean isEagerInDefaultApp() {
        return this.instantiation == EAGER_IN_DEFAULT_APP;
    }

    // True for a value component, false for a set component.
    public boolean isValue() {
        return this.isValue;
    }

    @Override
    public String toString() {
        // This text appears in the missing-dependency message, e.g. Component[interface
        // app.useragent.VersionProvider].
        return "Component" + this.providedInterfaces;
    }

    // Builds a value component offered under one interface.
    public static final class Builder<T> {
        private final Class<T> providedInterface;
        private final Set<Dependency> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;
        /**
         * The mode stays LAZY unless alwaysEager or eagerInDefaultApp is called, and whichever is
         * called last wins.
         */
        private int instantiation = LAZY;

        private Builder(Class<T> anInterface) {
            this.providedInterface = anInterface;
        }

        public Builder<T> add(Dependency dependency) {
            this.dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Builder<T> alwaysEager() {
            this.instantiation = ALWAYS_EAGER;
            return this;
        }

        public Builder<T> eagerInDefaultApp() {
            this.instantiation = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public Component<T> build() {
            // The result is always a value component offered under exactly the one builder
            // interface.
            return new Component<>(new HashSet<>(Collections.singleton(this.providedInterface)), this.dependencies, this.factory, this.instantiation, true);
        }
    }
}
