/*
 * Holds the context in a weak reference, so holding it never keeps the context alive. get() is
 * null until the context is set and after the context is collected.
 */
package com.renvolia.framework.player.exo.common;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The context PlayerHelper builds its player with; the service that owns the helper sets it.
 */
public final class ContextHolder {

    public static WeakReference<Context> context = new WeakReference<>(null);

    private ContextHolder() {
    }
}
