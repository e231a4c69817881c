package com.nortetra.Interfaces;

/**
 * Receives the result of a DataManager request on the main thread.
 */
public interface LoadingCompletionHandler<T, M> extends LoadingCallback {
}
