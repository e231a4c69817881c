package com.android.internal.util;

/** Hidden platform interface Fresco 1.9 needs; gone from Android 10+. */
public interface Predicate<T> {
    boolean apply(T t);
}
