package com.google.firebase.components;

import java.util.Set;

// What a factory is given to reach the instances its component depends on.
public interface ComponentContainer {
    // The instance offered for the interface, or null when there is none.
    <T> T get(Class<T> anInterface);

    // The instances of every set component offering the interface; empty when there are none.
    <T> Set<T> setOf(Class<T> anInterface);
}
