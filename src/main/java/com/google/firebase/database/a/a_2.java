/*
 * Subclass of c_2 holding the constructor's argument, unchanged, in final field a.
 */
package com.google.firebase.database.a;

final class a_2 extends c_2 {
    final b.b.b.a.a.a_2 a;

    a_2(b.b.b.a.a.a_2 config) {
        this.a = config;
    }
}
