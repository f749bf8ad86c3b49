/*
 * Empty subclass of c_2 that adds no fields or methods.
 */
package com.google.firebase.database.a;

final class b_2 extends c_2 {
}
