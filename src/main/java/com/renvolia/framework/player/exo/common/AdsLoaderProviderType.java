package com.renvolia.framework.player.exo.common;

/**
 * Which ads loader PlayerHelper attaches to its media sources.
 */
public enum AdsLoaderProviderType {IMA}
