package com.elberio.gifcreator.base;

/**
 * Argument checks that throw with the given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws IllegalArgumentException if the expression is false
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @throws IndexOutOfBoundsException unless 0 <= index < size
     */
    public static int checkElementIndex(int index, int size, String message) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(message + " (index " + index + ", size " + size + ")");
        }
        return index;
    }

    /**
     * @throws NullPointerException if the reference is null
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
