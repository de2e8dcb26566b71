/*
 * Single-method callback through which auth and user tasks deliver their result.
 */
package com.renvolia.framework.firebaseauth;

/**
 * Receives the result of an asynchronous auth or user task.
 *
 * @param <T> the result type
 */
public interface AFBAsyncTaskCallback<T> {

    void onAsyncComplete(T data);
}
