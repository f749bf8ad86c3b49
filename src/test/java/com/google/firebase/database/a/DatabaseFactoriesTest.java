/*
 * Checks that c_2.a() returns a b_2, and that c_2.a with an argument returns an a_2 whose field a
 * is that argument.
 */
package com.google.firebase.database.a;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DatabaseFactoriesTest {

    @Test
    public void plainFactoryAndConfiguredFactory() {
        assertTrue(c_2.a() instanceof b_2);
        b.b.b.a.a.a_2 config = new b.b.b.a.a.a_2();
        assertSame(config, ((a_2) c_2.a(config)).a);
    }
}
