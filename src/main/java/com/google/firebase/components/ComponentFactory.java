package com.google.firebase.components;

// Builds a component's instance from the container it is given.
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
