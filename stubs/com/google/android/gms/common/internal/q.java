package com.google.android.gms.common.internal;

import java.util.Objects;

/**
 * Stands in for the null-check helper of the Google Play services base library
 * (com.google.android.gms.common.internal): each call returns its argument or throws
 * NullPointerException when it is null.
 */
public final class q {
    private q() {
    }

    public static <T> T a(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T a(T reference, Object errorMessage) {
        return Objects.requireNonNull(reference, String.valueOf(errorMessage));
    }
}
