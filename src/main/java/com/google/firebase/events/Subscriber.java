package com.google.firebase.events;

import java.util.concurrent.Executor;

// Subscribes handlers to an event type; without an executor the bus's default one runs them.
public interface Subscriber {
    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
