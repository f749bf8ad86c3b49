package com.google.firebase.inject;

// A provider of one value.
public interface Provider<T> {
    T get();
}
