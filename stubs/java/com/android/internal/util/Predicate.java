package com.android.internal.util;

/**
 * Stand-in for the platform's internal Predicate interface, which Fresco 1.5.0 was built against
 * and which Android 15 (the Robolectric host here) no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
