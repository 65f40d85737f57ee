package com.google.firebase.components;

/** Stand-in for the Firebase components preconditions: b is checkNotNull. */
public final class c0_2 {
    private c0_2() {
    }

    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
