package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class n extends AbstractComponentContainer {
    /**
     * Shared provider returned by setOfProvider(Class) when no component contributes to a set; its value is an
     * empty set.
     */
    private static final Provider<Set<Object>> a = () -> Collections.emptySet();
    private final EventBus e_3;
    private final Map<Component<?>, Lazy<?>> b;
    private final Map<Class<?>, Lazy<?>> c;
    private final Map<Class<?>, Lazy<Set<?>>> d;

    public n(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... components) {
        this.b = new HashMap<>();
        this.c = new HashMap<>();
        this.d = new HashMap<>();
        this.e_3 = new EventBus(defaultExecutor);
        List<Component<?>> processedComponents = new ArrayList<>();
        // The event bus is registered first, offering EventBus and the two interfaces it implements,
        // so other components can depend on it.
        processedComponents.add(Component.of(this.e_3, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            processedComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(processedComponents, components);
        CycleDetector.detect(processedComponents);
        for (Component<?> component : processedComponents) {
            this.b.put(component, new Lazy<>(() -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
        }
        // a() fills the single-interface map and checks dependencies before b() builds the set
        // providers.
        a();
        b();
    }

    // Maps every interface to the provider of the component offering it, then checks dependencies.
    private void a() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.b.entrySet()) {
            Component<?> component = entry.getKey();
            // A later put for the same interface replaces an earlier one, and HashMap order
            // decides which remains.
            if (component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class<?> iface : component.getProvidedInterfaces()) {
                    this.c.put(iface, provider);
                }
            }
        }
        // Runs only after every interface is mapped; a required dependency with no single provider
        // throws MissingDependencyException.
        c();
    }

    // Gathers the providers of the remaining components into one set provider per interface.
    private void b() {
        Map<Class<?>, Set<Lazy<?>>> setMap = new HashMap<>();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.b.entrySet()) {
            Component<?> component = entry.getKey();
            // Set components are grouped per interface, so several can contribute.
            if (!component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class<?> intf : component.getProvidedInterfaces()) {
                    if (!setMap.containsKey(intf)) {
                        setMap.put(intf, new HashSet<>());
                    }
                    setMap.get(intf).add(provider);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<Lazy<?>>> entry2 : setMap.entrySet()) {
            Set<Lazy<?>> providers = entry2.getValue();
            this.d.put(entry2.getKey(), new Lazy<>(() -> {
                Set<Object> values = new HashSet<>();
                for (Lazy<?> provider : providers) {
                    values.add(provider.get());
                }
                return Collections.unmodifiableSet(values);
            }));
        }
    }

    private void c() {
        for (Component<?> component : this.b.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                if (dependency.isRequired() && !this.c.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.getInterface()}));
                }
            }
        }
    }

    // Creates the eager components, then delivers the queued events.
    public void a(boolean isDefaultApp) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.b.entrySet()) {
            Component<?> component = entry.getKey();
            Lazy<?> provider = entry.getValue();
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                provider.get();
            }
        }
        // Events are released only after eager creation, so those published during it are
        // delivered now.
        this.e_3.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // Null when no value component offers the interface.
        return (Provider<T>) this.c.get(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        Lazy provider = this.d.get(anInterface);
        return provider != null ? provider : (Provider<Set<T>>) (Provider) a;
    }
}
