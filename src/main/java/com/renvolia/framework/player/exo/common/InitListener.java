/*
 * Each callback passes the helper, so one listener can tell several helpers apart.
 */
package com.renvolia.framework.player.exo.common;

/**
 * Told when a PlayerHelper builds or releases its ExoPlayer.
 */
public interface InitListener {

    void playerInitialized(PlayerHelper playerHelper);

    void playerDeinitialized(PlayerHelper playerHelper);
}
