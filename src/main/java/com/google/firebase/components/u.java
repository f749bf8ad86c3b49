package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements Subscriber, Publisher {
    private final Executor c;
    // Events published before a() is called wait here.
    private Queue<Event<?>> b = new ArrayDeque<>();
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap<>();

    u(Executor defaultExecutor) {
        this.c = defaultExecutor;
    }

    /**
     * The entries come from a ConcurrentHashMap, so handlers added during delivery cannot break
     * the iteration.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> set;
        set = this.a.get(event.getType());
        return set == null ? Collections.emptySet() : set.entrySet();
    }

    /**
     * Swaps the queue to null under the lock and delivers outside it; later events are dispatched
     * at once and a second call does nothing.
     */
    void a() {
        Queue<Event<?>> events;
        synchronized (this) {
            if (this.b != null) {
                events = this.b;
                this.b = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            for (Event<?> event : events) {
                publish(event);
            }
        }
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Check and enqueue share the lock with the swap in a(), so no event is lost between
            // them.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it was registered with.
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.c, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // Registering the same handler again for a type replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }
}
