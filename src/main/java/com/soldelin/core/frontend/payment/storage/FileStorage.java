package com.soldelin.core.frontend.payment.storage;

import java.lang.reflect.Type;

/**
 * Interface for generic file serialization for storage.
 * Implementations of this can choose what filesystem to use.
 */
public interface FileStorage {
    void save(Object object);

    /**
     * Lets callers skip load() when nothing has been saved yet.
     */
    boolean exists();

    <T> T load(Type type);
}
