/*
 * Publishes through an EventBus whose default executor runs handlers inline, with one String
 * subscriber on its own executor that only collects tasks into a list. Events published before
 * enablePublishingAndFlushPending are held, then delivered to the subscribers of their own type.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EventBusTest {

    @Test
    public void holdsEventsUntilEnabledThenDeliversPerTypeOnEachExecutor() {
        List<String> log = new ArrayList<>();
        List<Runnable> own = new ArrayList<>();
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, e -> log.add("default " + e.getPayload()));
        bus.subscribe(String.class, own::add, e -> log.add("own " + e.getPayload()));
        bus.subscribe(Integer.class, e -> log.add("int " + e.getPayload()));

        bus.publish(new Event<>(String.class, "held"));
        assertTrue(log.isEmpty());
        bus.enablePublishingAndFlushPending();
        assertEquals(Arrays.asList("default held"), log);
        // The own-executor handler is queued rather than run, until the test runs its task.
        assertEquals(1, own.size());
        own.get(0).run();
        bus.publish(new Event<>(Integer.class, 5));
        assertEquals(Arrays.asList("default held", "own held", "int 5"), log);
    }
}
