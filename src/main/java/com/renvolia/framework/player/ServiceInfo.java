/*
 * Carries playback source details for the player wrapper; SourceInfo holds a fixed source type and
 * two flags that start true and change only through their setters.
 */
package com.renvolia.framework.player;

import com.renvolia.framework.base.player.SourceType;

import playback.Service;
import playback.Source;

/**
 * Plain service description handed to the ExoPlayer wrapper; its SourceInfo says whether the
 * source may pause and seek.
 */
public class ServiceInfo implements Service {

    /** A source of a given type; network sources start pausable and seekable. */
    public static class SourceInfo implements Source {

        private final SourceType sourceType;
        private boolean canPause = true;
        private boolean canSeek = true;

        /**
         * The no-argument form describes an IP source.
         */
        public SourceInfo() {
            this(SourceType.IP);
        }

        /**
         * OnDemandService builds its source through this constructor with SourceType.ON_DEMAND.
         */
        public SourceInfo(SourceType sourceType) {
            this.sourceType = sourceType;
        }

        @Override
        public SourceType getSourceType() {
            return sourceType;
        }

        @Override
        public boolean canPause() {
            return canPause;
        }

        public boolean canSeek() {
            return canSeek;
        }

        @Override
        public void setCanPause(boolean canPause) {
            this.canPause = canPause;
        }

        @Override
        public void setCanSeek(boolean canSeek) {
            this.canSeek = canSeek;
        }
    }
}
