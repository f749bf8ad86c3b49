package com.google.android.gms.common.internal;

import java.util.Objects;

/**
 * Stands in for Preconditions of the Google Play services base library
 * (com.google.android.gms.common.internal), of which only the two checkNotNull overloads the
 * component runtime calls are here: each returns its argument or throws NullPointerException when
 * it is null.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return Objects.requireNonNull(reference, String.valueOf(errorMessage));
    }
}
