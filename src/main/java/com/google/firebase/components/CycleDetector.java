/*
 * Builds a map from each provided interface to the components that provide it, then walks
 * dependencies depth first from every component, sharing one map of visit states across all walks.
 * A cycle ends the check with IllegalArgumentException.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Checks that the components' dependencies form no cycle.
final class CycleDetector {
    private CycleDetector() {
    }

    static void detect(List<Component<?>> components) {
        Map<Class<?>, List<Component<?>>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> iface : component.getProvidedInterfaces()) {
                providers.computeIfAbsent(iface, k -> new ArrayList<>()).add(component);
            }
        }
        // Absent means unvisited, false means on the current path and true means finished, so
        // components finished from one root are skipped by later walks.
        Map<Component<?>, Boolean> done = new HashMap<>();
        for (Component<?> component : components) {
            visit(component, providers, done);
        }
    }

    // Depth first; a component met again before its own visit is done closes a cycle.
    private static void visit(Component<?> component, Map<Class<?>, List<Component<?>>> providers, Map<Component<?>, Boolean> done) {
        Boolean state = done.get(component);
        if (state != null) {
            if (!state) {
                throw new IllegalArgumentException("Dependency cycle through " + component);
            }
            return;
        }
        done.put(component, false);
        for (Dependency dependency : component.getDependencies()) {
            // Required and set dependencies both count as edges. An interface that no component
            // provides adds no edge, so it is not reported here.
            for (Component<?> provider : providers.getOrDefault(dependency.getInterface(), Collections.emptyList())) {
                visit(provider, providers, done);
            }
        }
        done.put(component, true);
    }
}
