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

public class ComponentRuntime extends AbstractComponentContainer {
    /**
     * Shared provider returned by setOfProvider(Class) when no component contributes to a set; its
     * value is an empty set.
     */
    private static final Provider<Set<Object>> EMPTY_PROVIDER = () -> Collections.emptySet();
    private final EventBus eventBus;
    private final Map<Component<?>, Lazy<?>> components;
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap;
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap;

    public ComponentRuntime(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... additionalComponents) {
        this.components = new HashMap<>();
        this.lazyInstanceMap = new HashMap<>();
        this.lazySetMap = new HashMap<>();
        this.eventBus = new EventBus(defaultExecutor);
        List<Component<?>> processedComponents = new ArrayList<>();
        // The event bus is registered first, offering EventBus and the two interfaces it
        // implements, so other components can depend on it.
        processedComponents.add(Component.of(this.eventBus, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            processedComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(processedComponents, additionalComponents);
        CycleDetector.detect(processedComponents);
        for (Component<?> component : processedComponents) {
            this.components.put(component, new Lazy<>(() -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
        }
        // processInstanceComponents() fills the single-interface map and checks dependencies before
        // processSetComponents() builds the set providers.
        processInstanceComponents();
        processSetComponents();
    }

    // Maps every interface to the provider of the component offering it, then checks dependencies.
    private void processInstanceComponents() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            // A later put for the same interface replaces an earlier one, and HashMap order
            // decides which remains.
            if (component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class<?> iface : component.getProvidedInterfaces()) {
                    this.lazyInstanceMap.put(iface, provider);
                }
            }
        }
        // Runs only after every interface is mapped; a required dependency with no single provider
        // throws MissingDependencyException.
        validateDependencies();
    }

    // Gathers the providers of the remaining components into one set provider per interface.
    private void processSetComponents() {
        Map<Class<?>, Set<Lazy<?>>> setMap = new HashMap<>();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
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
        for (Map.Entry<Class<?>, Set<Lazy<?>>> entry : setMap.entrySet()) {
            Set<Lazy<?>> providers = entry.getValue();
            this.lazySetMap.put(entry.getKey(), new Lazy<>(() -> {
                Set<Object> values = new HashSet<>();
                for (Lazy<?> provider : providers) {
                    values.add(provider.get());
                }
                return Collections.unmodifiableSet(values);
            }));
        }
    }

    private void validateDependencies() {
        for (Component<?> component : this.components.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    // Creates the eager components, then delivers the queued events.
    public void initializeEagerComponents(boolean isDefaultApp) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            Lazy<?> provider = entry.getValue();
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                provider.get();
            }
        }
        // Events are released only after eager creation, so those published during it are
        // delivered now.
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // Null when no value component offers the interface.
        return (Provider<T>) this.lazyInstanceMap.get(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        Lazy provider = this.lazySetMap.get(anInterface);
        return provider != null ? provider : (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
    }
}
