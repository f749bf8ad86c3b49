package com.google.firebase.components;

// Thrown when a component's required dependency has no provider.
public class w extends RuntimeException {
    public w(String message) {
        super(message);
    }
}
