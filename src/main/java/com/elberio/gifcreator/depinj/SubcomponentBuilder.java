package com.elberio.gifcreator.depinj;

/**
 * Builds a subcomponent that the application component hands out by its builder class.
 */
public interface SubcomponentBuilder<T> {
    T build();
}
