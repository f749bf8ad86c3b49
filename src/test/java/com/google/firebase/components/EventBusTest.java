package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b.b.b.b.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EventBusTest {

    @Test
    public void holdsEventsUntilEnabledThenDeliversPerTypeOnEachExecutor() {
        List<String> log = new ArrayList<>();
        List<Runnable> own = new ArrayList<>();
        u bus = new u(Runnable::run);
        bus.a(String.class, e -> log.add("default " + e.a()));
        bus.a(String.class, own::add, e -> log.add("own " + e.a()));
        bus.a(Integer.class, e -> log.add("int " + e.a()));

        bus.a(new a_2<>(String.class, "held"));
        assertTrue(log.isEmpty());
        bus.a();
        assertEquals(Arrays.asList("default held"), log);
        assertEquals(1, own.size());
        own.get(0).run();
        bus.a(new a_2<>(Integer.class, 5));
        assertEquals(Arrays.asList("default held", "own held", "int 5"), log);
    }
}
