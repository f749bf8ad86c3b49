package com.google.firebase.database.b;

// What c_2's factories return.
public interface a_2 {
}
