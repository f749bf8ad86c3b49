/*
 * Static factories that return the shared interface type, one built without arguments and one
 * built from a supplied configuration.
 */
package com.google.firebase.database.a;

public abstract class c_2 implements com.google.firebase.database.b.a_2 {

    public static com.google.firebase.database.b.a_2 a() {
        return new b_2();
    }

    public static com.google.firebase.database.b.a_2 a(b.b.b.a.a.a_2 config) {
        return new a_2(config);
    }

}
