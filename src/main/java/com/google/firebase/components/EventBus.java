/*
 * Delivers typed events to subscribed handlers, and each handler runs on the executor it was
 * registered with. Until enablePublishingAndFlushPending() is called, publish() only queues
 * events. That call swaps the queue out under the lock and republishes each queued event in order,
 * and after that publish() dispatches at once. Subscriptions and the queue share the object's
 * lock, while dispatch runs outside it.
 */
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

class EventBus implements Subscriber, Publisher {
    private final Executor defaultExecutor;
    // Events published before enablePublishingAndFlushPending() is called wait here.
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    /**
     * Keyed by the exact class from Event.getType(), so handlers registered for a supertype are
     * not matched; each inner map sends a handler to its executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers;
        handlers = this.handlerMap.get(event.getType());
        // Returns the live entry view of a ConcurrentHashMap, so publish() can iterate it outside
        // the lock while subscribe() adds entries.
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    void enablePublishingAndFlushPending() {
        Queue<Event<?>> events;
        synchronized (this) {
            if (this.pendingEvents != null) {
                events = this.pendingEvents;
                // Setting the queue to null switches publish() to direct dispatch; a second call
                // finds null and does nothing.
                this.pendingEvents = null;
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
            // Check and enqueue share the lock with the swap in
            // enablePublishingAndFlushPending(), so no event is lost between them.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }
}
