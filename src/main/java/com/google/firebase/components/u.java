package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements b.b.b.b.d, b.b.b.b.c_2 {
    private final Executor c;
    // Events published before a() is called wait here.
    private Queue<b.b.b.b.a_2<?>> b = new ArrayDeque<>();
    private final Map<Class<?>, ConcurrentHashMap<b.b.b.b.b_2<Object>, Executor>> a = new HashMap<>();

    u(Executor defaultExecutor) {
        this.c = defaultExecutor;
    }

    /**
     * The entries come from a ConcurrentHashMap, so handlers added during delivery cannot break
     * the iteration.
     */
    private synchronized Set<Map.Entry<b.b.b.b.b_2<Object>, Executor>> b(b.b.b.b.a_2<?> event) {
        ConcurrentHashMap<b.b.b.b.b_2<Object>, Executor> set;
        set = this.a.get(event.b());
        return set == null ? Collections.emptySet() : set.entrySet();
    }

    /**
     * Swaps the queue to null under the lock and delivers outside it; later events are dispatched
     * at once and a second call does nothing.
     */
    void a() {
        Queue<b.b.b.b.a_2<?>> events;
        synchronized (this) {
            if (this.b != null) {
                events = this.b;
                this.b = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            for (b.b.b.b.a_2<?> event : events) {
                a(event);
            }
        }
    }

    public void a(b.b.b.b.a_2<?> event) {
        com.google.android.gms.common.internal.q.a(event);
        synchronized (this) {
            // Check and enqueue share the lock with the swap in a(), so no event is lost between
            // them.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<b.b.b.b.b_2<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it was registered with.
            entry.getValue().execute(() -> ((b.b.b.b.b_2) entry.getKey()).a(event));
        }
    }

    @Override
    public <T> void a(Class<T> type, b.b.b.b.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b.b.b.b.b_2<? super T> handler) {
        com.google.android.gms.common.internal.q.a(type);
        com.google.android.gms.common.internal.q.a(handler);
        com.google.android.gms.common.internal.q.a(executor);
        // Registering the same handler again for a type replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }
}
