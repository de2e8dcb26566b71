/*
 * Log calls these getters for every message, so their answers can change after init.
 */
package com.renvolia.framework.utils;

import java.util.HashSet;

/**
 * What the framework logger writes: classes and packages to keep quiet, and the lowest level
 * written (see the LEVEL_ constants of Log). A null set mutes nothing.
 */
public interface LogConfig {

    HashSet<Class<?>> getClassesToMute();

    HashSet<String> getPackagesToMute();

    byte getLogLevel();
}
