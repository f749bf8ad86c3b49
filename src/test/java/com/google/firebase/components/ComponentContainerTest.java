/*
 * Exercises ComponentRuntime: resolving single components and sets from registrars and constructor
 * arguments, the checks it makes on its dependency graph, and the order of eager start-up and
 * event release. Each runtime runs its work on the calling thread through Runnable::run.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class ComponentContainerTest {

    @Test
    public void resolvesComponentsAndSetsFromRegistrarsAndArguments() {
        ComponentRegistrar registrar = () -> Arrays.asList(Component.intoSet("a", String.class), Component.intoSet("b", String.class));
        Component<Integer> sum = Component.builder(Integer.class)
                .add(Dependency.required(CharSequence.class)).add(Dependency.setOf(String.class))
                .factory(c -> c.get(CharSequence.class).length() + c.setOf(String.class).size()).build();
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.singletonList(registrar), Component.of("hello", CharSequence.class), sum);

        // "hello" has length 5 and the set holds "a" and "b", so the factory returns 5 + 2 = 7.
        assertEquals(Integer.valueOf(7), container.get(Integer.class));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), container.setOf(String.class));
        // An undeclared single type gives a null provider, while an undeclared set type gives an
        // empty set.
        assertNull(container.getProvider(Long.class));
        assertTrue(container.setOf(Long.class).isEmpty());
    }

    @Test
    public void rejectsMissingDependencyCycleAndUndeclaredRequest() {
        Component<Integer> needsLong = Component.builder(Integer.class).add(Dependency.required(Long.class)).factory(c -> 1).build();
        // A required dependency with no provider fails when the runtime is built, not when it is
        // first asked for.
        assertThrows(MissingDependencyException.class, () -> new ComponentRuntime(Runnable::run, Collections.emptyList(), needsLong));

        Component<Long> needsInteger = Component.builder(Long.class).add(Dependency.required(Integer.class)).factory(c -> 2L).build();
        // Integer needs Long and Long needs Integer, and this cycle is also found at construction.
        IllegalArgumentException cycle = assertThrows(IllegalArgumentException.class,
                () -> new ComponentRuntime(Runnable::run, Collections.emptyList(), needsLong, needsInteger));
        assertTrue(cycle.getMessage().contains("cycle"));

        Component<Integer> undeclared = Component.builder(Integer.class).factory(c -> c.get(String.class).length()).build();
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(), undeclared, Component.of("x", String.class));
        // A factory that reads a type it never declared builds fine but fails when its component
        // is requested.
        assertThrows(IllegalArgumentException.class, () -> container.get(Integer.class));
    }

    @Test
    public void startBuildsEagerComponentsThenReleasesQueuedEvents() {
        List<String> log = new ArrayList<>();
        Component<Integer> always = Component.builder(Integer.class).add(Dependency.required(Publisher.class)).alwaysEager()
                .factory(c -> {
                    log.add("always");
                    c.get(Publisher.class).publish(new Event<>(String.class, "built"));
                    return 1;
                }).build();
        Component<Long> defaultApp = Component.builder(Long.class).eagerInDefaultApp().factory(c -> log.add("default") ? 2L : 0L).build();
        Component<Short> lazy = Component.builder(Short.class).factory(c -> log.add("lazy") ? (short) 3 : 0).build();
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(), always, defaultApp, lazy);
        container.get(Subscriber.class).subscribe(String.class, e -> log.add("event " + e.getPayload()));

        // Passing false builds only the always-eager component; the event it publishes while being
        // built reaches the subscriber after it, and the lazy component is never built.
        container.initializeEagerComponents(false);
        assertEquals(Arrays.asList("always", "event built"), log);
        // Passing true adds the default-app component, and the always-eager one is not built a
        // second time.
        container.initializeEagerComponents(true);
        assertEquals(Arrays.asList("always", "event built", "default"), log);
    }
}
