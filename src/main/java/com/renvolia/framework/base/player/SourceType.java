package com.renvolia.framework.base.player;

/**
 * Where a source's audio comes from: IP (a live network stream) or on demand.
 */
public enum SourceType {IP, ON_DEMAND}
