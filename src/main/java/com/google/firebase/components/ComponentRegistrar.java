package com.google.firebase.components;

import java.util.List;

// A registrar: hands its components to the container.
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
