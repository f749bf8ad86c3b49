package com.google.firebase.events;

// Publishes events to the handlers subscribed to their type.
public interface Publisher {
    void publish(Event<?> event);
}
