package com.google.firebase.components;

// Thrown when a component's required dependency has no provider.
public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message) {
        super(message);
    }
}
