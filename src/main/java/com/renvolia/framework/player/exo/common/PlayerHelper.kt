/*
 * PlayerHelper wraps one ExoPlayer instance: it builds the player, prepares media described by a
 * bearer, and turns player callbacks into AIMPlayerEvent objects for registered listeners. URL
 * bearers go through an OkHttp-backed DefaultMediaSourceFactory, with optional IMA ads. URI
 * bearers go through a progressive source over a raw file or a content URI. Each init call first
 * releases the old player with cleanUpPlayer, then builds a new one with initPlayer, which needs a
 * context in ContextHolder. The fields player, bearer, source, service, startPositionMs and
 * retryCount are shared by init, restart, play, pause and the listener callbacks, so the stored
 * bearer decides what restart replays.
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.renvolia.framework.base.player.AIMPlayerEvent
import com.renvolia.framework.base.player.ErrorCode
import com.renvolia.framework.base.player.SourceType
import com.renvolia.framework.player.ServiceInfo
import com.renvolia.framework.player.common.extensions.isStreamContentFile
import com.renvolia.framework.player.common.extensions.isStreamRawFile
import com.renvolia.framework.player.common.extensions.isStreamValid
import com.renvolia.framework.utils.connectivity.isDeviceConnected

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol

import ads.ImaAdsLoaderProvider
import logging.AppLog
import playback.Bearer
import playback.PlayerEventListener
import playback.Service
import playback.Source
import playback.UriBearer
import playback.UrlBearer

/**
 * Constructor values act as configuration for the next init call. retryPolicy is built from
 * maxRetryCount and retryDelayMs as they stand at construction, so later changes through
 * setPlayerConfig do not reach it.
 */
class PlayerHelper(var handleRetries: Boolean = true,
                   var retryDelayMs: Long = 1000L,
                   var maxRetryCount: Int = 3,
                   var handleAudioFocus: Boolean = true,
                   var userAgent: String? = System.getProperty("http.agent"),
                   var headers: Map<String, String> = HashMap(),
                   var adsLoaderProviderType: AdsLoaderProviderType? = null,
                   var interceptors: List<Interceptor>? = null) :
        Player.Listener, MetadataOutput, AnalyticsListener {

    companion object {
        /**
         * onPlayerError restarts a stream at most this many times in a row for behind-live-window
         * or invalid-response-code failures. For example, the first two such errors restart and
         * the third is reported as PLAYBACK_ERROR.
         */
        const val BEHIND_WINDOW_EXCEPTION_MAX_RETRY = 2
        /**
         * Every URL init derives a client from this one with newBuilder, so the connection pool
         * and dispatcher are shared while protocols and interceptors are set per call.
         */
        val okHttpClient = OkHttpClient()
    }

    /** Listeners */
    private val playerEventListeners: ArrayList<PlayerEventListener> = ArrayList()
    /**
     * Init listeners hear playerInitialized from initPlayer and playerDeinitialized from
     * cleanUpPlayer.
     */
    private val initListeners: ArrayList<InitListener> = ArrayList()

    /** Retries */
    private var retryCount = 0
    /**
     * Only the URI init path installs this policy, and only when handleRetries is true.
     */
    private val retryPolicy = RetryPolicy(maxRetryCount, retryDelayMs)

    /** Player */
    private var player: SimpleExoPlayer? = null
    /**
     * Holds the volume to restore on unmute; -1 means nothing is saved, so unmuting leaves the
     * player unchanged.
     */
    private var volume: Float = -1f

    /** Content */
    private var startPositionMs = -1L
    /**
     * stop resets this to a fresh ServiceInfo.
     */
    private var service: Service = ServiceInfo()
    /**
     * Supplies sourceType for every dispatched event and the canPause flag that pause checks; for
     * IP sources onPlayerStateChanged rewrites that flag.
     */
    private var source: Source = ServiceInfo.SourceInfo()
    /**
     * The type of this value picks which init overload restart replays. It is cleared by stop,
     * handleError and cleanUp, after which restart and play do nothing until init is called again.
     */
    var bearer: Bearer? = null
        private set

    /** Event dispatching */
    private fun dispatchEvent(event: AIMPlayerEvent.PlayerEvent,
                              state: AIMPlayerEvent.PlaybackState = AIMPlayerEvent.PlaybackState.UNKNOWN,
                              bundle: Bundle? = null) {
        // Each event is stamped with the sourceType of the source current at dispatch time, not
        // when playback began.
        val aimPlayerEvent = AIMPlayerEvent(this, event, state, source.sourceType, bundle)
        playerEventListeners.forEach { listener ->
            listener.playerEventReceived(aimPlayerEvent)
        }
    }

    /** Listener management */
    fun addInitListener(listener: InitListener) {
        // Adding a listener twice has no effect, so it is notified once per event.
        if (!initListeners.contains(listener)) {
            initListeners.add(listener)
        }
    }

    fun addPlayerEventListener(listener: PlayerEventListener) {
        if (!playerEventListeners.contains(listener)) {
            playerEventListeners.add(listener)
        }
    }

    /** Error management */
    private fun reportConnectionError(context: Context) {
        // No connection, log as error
        val message = context.getString(R.string.connectivity_error)
        // The localized text is used as both the message and the detailed message.
        reportError(message, ErrorCode.CONNECTION_ERROR, context.getString(R.string.connectivity_error))
    }

    /** Public API */
    fun cleanUp() {
        // Both listener lists are emptied before cleanUpPlayer runs, so no init listener receives
        // playerDeinitialized from this path.
        playerEventListeners.clear()
        initListeners.clear()
        cleanUpPlayer()
        bearer = null
    }

    /**
     * Every init overload calls this before building a new player, so listeners are detached from
     * the old instance before it is released.
     */
    fun cleanUpPlayer() {
        player?.let {
            it.removeListener(this)
            it.release()
        }
        // Init listeners are notified with null even when no player was ever built.
        initListeners.forEach { initListener ->
            initListener.playerDeinitialized(null)
        }
    }

    /**
     * Logs the error, then sends an ERROR event whose bundle carries the message, the detailed
     * message (possibly null) and the numeric error code.
     */
    private fun reportError(message: String, code: ErrorCode, detailedMessage: String?) {
        AppLog.e(this, "Exception: $message")
        val bundle = Bundle()
        bundle.putString("error_message", message)
        bundle.putString("error_detailed_message", detailedMessage)
        bundle.putInt("error_code", code.value)
        dispatchEvent(AIMPlayerEvent.PlayerEvent.ERROR, bundle = bundle)
    }

    /**
     * Maps an ExoPlayer state plus playWhenReady to an AIMPlayerEvent state; with playWhenReady
     * false every state becomes PAUSED, so (STATE_ENDED, false) gives PAUSED rather than STOPPED.
     */
    private fun Int.toPlaybackState(playWhenReady: Boolean): AIMPlayerEvent.PlaybackState =
            if (playWhenReady) when (this) {
                Player.STATE_BUFFERING -> {
                    AppLog.d(this@PlayerHelper, "BUFFERING")
                    AIMPlayerEvent.PlaybackState.BUFFERING
                }
                Player.STATE_IDLE -> {
                    AppLog.d(this@PlayerHelper, "IDLE")
                    AIMPlayerEvent.PlaybackState.STOPPED
                }
                Player.STATE_READY -> {
                    AppLog.d(this@PlayerHelper, "PLAYING")
                    // Reaching READY while meant to play resets the restart counter, so a later
                    // failure again gets the full set of retries. getPlaybackState also passes
                    // through here and can reset it.
                    retryCount = 0
                    AIMPlayerEvent.PlaybackState.PLAYING
                }
                Player.STATE_ENDED -> {
                    AppLog.d(this@PlayerHelper, "ENDED")
                    AIMPlayerEvent.PlaybackState.STOPPED
                }
                else -> {
                    AppLog.d(this@PlayerHelper, "UNKNOWN")
                    AIMPlayerEvent.PlaybackState.UNKNOWN
                }
            } else {
                AppLog.d(this@PlayerHelper, "PAUSED")
                AIMPlayerEvent.PlaybackState.PAUSED
            }

    /**
     * Returns null when ContextHolder holds no context; callers then skip their connectivity
     * checks and error reports.
     */
    private fun currentContext(): Context? = ContextHolder.context.get()

    /**
     * Only CONNECTION_ERROR and PLAYBACK_ERROR produce an event, but every code clears the bearer,
     * so a later restart or play has nothing to replay.
     */
    private fun handleError(context: Context, code: ErrorCode, message: String?) {
        when (code) {
            ErrorCode.CONNECTION_ERROR -> reportConnectionError(context)
            ErrorCode.PLAYBACK_ERROR -> {
                val errorText = context.getString(R.string.playback_error)
                reportError(errorText, ErrorCode.PLAYBACK_ERROR, message)
            }
            else -> {
            }
        }
        bearer = null
    }

    /** Retrieve information etc */
    fun getAudioSessionId() = player?.audioSessionId
    /**
     * With no player, the getters below return placeholders: 0 for buffer percentage and volume,
     * -1 for times and positions, 1 for speed and STOPPED for state.
     */
    fun getBufferProgress() = player?.bufferedPercentage ?: 0
    fun getBufferedDurationMs() = player?.totalBufferedDuration ?: -1L
    fun getBufferedPositionMs() = player?.bufferedPosition ?: -1L
    fun getDurationMs() = player?.duration ?: -1L
    fun isHandlingAudioFocus() = handleAudioFocus
    fun isHandlingRetries() = handleRetries
    fun getPlaybackSpeed() = player?.playbackParameters?.speed ?: 1f
    fun getPlaybackState() = player?.let { player ->
        player.playbackState.toPlaybackState(player.playWhenReady)
    } ?: AIMPlayerEvent.PlaybackState.STOPPED
    fun getPositionMs() = player?.currentPosition ?: -1L
    fun getVolume() = player?.volume ?: 0f
    /**
     * Returns the epoch time at which the current window starts, or -1 with no player or an empty
     * timeline.
     */
    fun getWindowStartTime(): Long = player?.run {
        if (currentTimeline.isEmpty) {
            -1L
        } else {
            // Find the start time of the current window in milliseconds since the Unix epoch.
            val window = Timeline.Window()
            currentTimeline.getWindow(currentMediaItemIndex, window)
            // When the window has no start time, it is estimated from now minus the window length.
            // For example, a 30,000,000 µs window gives currentTimeMillis() minus 30,000 ms.
            if (window.windowStartTimeMs == C.TIME_UNSET) {
                System.currentTimeMillis() - Util.usToMs(window.durationUs)
            } else {
                window.windowStartTimeMs
            }
        }
    } ?: -1L

    /** Handling */
    private fun restart() {
        AppLog.d(this@PlayerHelper, "restart")
        when (val bearer = bearer) {
            is UrlBearer -> {
                // For URL bearers, a missing context skips the restart entirely, and a
                // disconnected device reports a connection error instead of rebuilding the player.
                currentContext()?.let { context ->
                    if (!context.isDeviceConnected()) {
                        reportConnectionError(context)
                        return
                    } else {
                        init(bearer, source, service, startPositionMs, true)
                    }
                }
            }
            is UriBearer -> {
                // The URI path has no connectivity check, and it passes the context even when
                // null, which leaves content URIs without a data source.
                init(currentContext(), bearer, source, service, startPositionMs, true)
            }
        }
    }

    fun play() {
        AppLog.d(this@PlayerHelper, "play")
        // An ended or idle player has no prepared media to resume, so the player is rebuilt
        // through restart; otherwise setting playWhenReady just resumes.
        if (player?.playbackState == Player.STATE_ENDED
                || player?.playbackState == Player.STATE_IDLE) restart()
        else player?.playWhenReady = true
    }

    fun pause() {
        AppLog.d(this@PlayerHelper, "pause")
        // When the source cannot pause, stop is called instead, which also clears the bearer and
        // service. For IP live windows, that flag comes from onPlayerStateChanged.
        if (source.canPause()) {
            player?.playWhenReady = false
        } else {
            AppLog.d(this@PlayerHelper, "content is not seekable or window is not large enough, stop instead.")
            stop()
        }
    }

    fun stop() {
        AppLog.d(this@PlayerHelper, "stop")
        // After this, play finds the player idle but restart has no bearer, so playback only
        // resumes through a new init call.
        player?.stop()
        bearer = null
        service = ServiceInfo()
    }

    /**
     * Prepares a network stream. Unlike the URI overload, it defaults to not starting playback and
     * checks connectivity first.
     */
    fun init(bearer: UrlBearer,
             source: Source,
             service: Service,
             startPositionMs: Long,
             playWhenReady: Boolean = false) {
        AppLog.d(this@PlayerHelper, "init $bearer")
        AppLog.i(this@PlayerHelper, "play when ready : $playWhenReady")

        currentContext()?.let { context ->
            if (!context.isDeviceConnected()) {
                dispatchEvent(AIMPlayerEvent.PlayerEvent.PLAYBACK,
                        AIMPlayerEvent.PlaybackState.STOPPED,
                        null)
                reportConnectionError(context)
                return
            }
        }
        // The pending seek is cleared before the old player is released and reset only for
        // positive values. For example, a start of 0 or -1 leaves -1, so onPlayerStateChanged does
        // no seek.
        this.startPositionMs = -1L

        cleanUpPlayer()
        initPlayer()

        if (startPositionMs > 0L) {
            this.startPositionMs = startPositionMs
        }

        this.bearer = bearer
        this.source = source
        this.service = service

        AppLog.d(this@PlayerHelper, "mediaURL ${bearer.mediaUrl}")
        AppLog.d(this@PlayerHelper, "mimeType: ${bearer.mimeType}")

        // An invalid stream skips player setup of media and reports PLAYBACK_ERROR, but the player
        // built above stays in place without media.
        if (bearer.isStreamValid()) {
            val builder = okHttpClient.newBuilder()
            // Limits connections to HTTP/1.1 for this player's requests.
            builder.protocols(listOf(Protocol.HTTP_1_1))
            interceptors?.let { interceptors ->
                for (interceptor in interceptors) {
                    // Interceptors run as network interceptors, so they see each request as sent
                    // on the wire, including redirects.
                    builder.addNetworkInterceptor(interceptor)
                }
            }
            val okHttpClient = builder.build()

            val dataSourceFactory = OkHttpDataSourceFactory(okHttpClient, userAgent, headers)
            // Constant-bitrate seeking lets streams without a seek index, such as plain MP3, be
            // seeked by estimating byte offsets from the bitrate.
            val extractorsFactory = DefaultExtractorsFactory().apply { setConstantBitrateSeekingEnabled(true) }
            // This URL path does not install retryPolicy, so load retries follow ExoPlayer's
            // default handling.
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
            // The IMA loader needs the built player; ad events from it go straight to the player
            // event listeners, bypassing dispatchEvent. The ad view provider supplies no view.
            when (adsLoaderProviderType) {
                AdsLoaderProviderType.IMA -> {
                    player?.let {
                        mediaSourceFactory.setAdsLoaderProvider(ImaAdsLoaderProvider(it) { event ->
                            playerEventListeners.forEach { listener ->
                                listener.playerEventReceived(event)
                            }
                        })
                        mediaSourceFactory.setAdViewProvider { null }
                    }
                }
                else -> {
                }
            }

            AppLog.d(this@PlayerHelper, "Supported media source types include : " +
                    mediaSourceFactory.supportedTypes.joinToString(", ") { type ->
                        when (type) {
                            C.TYPE_DASH -> "DASH"
                            C.TYPE_HLS -> "HLS"
                            C.TYPE_OTHER -> "AAC+, MP3"
                            else -> "UNKNOWN"
                        }
                    })

            val mediaURL = bearer.mediaUrl
            if (mediaURL != null) {
                // An ad tag URL, when present in the bearer extras, must be a String. It attaches
                // an ads configuration to the media item.
                val adTagURL = bearer.extras?.get("ad_tag_url") as String?

                val mediaItemBuilder = MediaItem.Builder()
                        .setUri(Uri.parse(mediaURL))
                        .setMimeType(normaliseMimeTypeForExoplayer(bearer.mimeType))

                adTagURL?.let {
                    val adsConfiguration = MediaItem.AdsConfiguration.Builder(Uri.parse(it)).build()
                    mediaItemBuilder.setAdsConfiguration(adsConfiguration)
                }

                val mediaSource = mediaSourceFactory.createMediaSource(mediaItemBuilder.build())

                // playWhenReady is set before prepare, so playback begins as soon as the player
                // reaches READY.
                player?.playWhenReady = playWhenReady
                player?.setMediaSource(mediaSource)
                player?.prepare()
            } else {
                // A valid bearer without a URL is reported as PLAYBACK_ERROR, which also clears
                // the bearer.
                AppLog.e(this@PlayerHelper, "Media URL cannot be null")
                currentContext()?.let {
                    handleError(it, ErrorCode.PLAYBACK_ERROR, null)
                }
            }
        } else {
            AppLog.e(this@PlayerHelper, "Invalid Source")
            currentContext()?.let {
                handleError(it, ErrorCode.PLAYBACK_ERROR, null)
            }
        }
    }

    /**
     * Prepares a local raw file or content URI, with no connectivity check; unlike the URL
     * overload, it defaults to starting playback.
     */
    fun init(context: Context?,
             bearer: UriBearer,
             source: Source,
             service: Service,
             startPositionMs: Long,
             playWhenReady: Boolean = true) {
        AppLog.d(this@PlayerHelper, "init $bearer")
        AppLog.i(this@PlayerHelper, "play when ready : $playWhenReady")

        this.startPositionMs = -1L

        cleanUpPlayer()
        initPlayer()

        if (startPositionMs > 0L) {
            this.startPositionMs = startPositionMs
        }

        this.bearer = bearer
        this.source = source
        this.service = service

        AppLog.d(this@PlayerHelper, "mediaURI ${bearer.mediaUri}")
        AppLog.d(this@PlayerHelper, "mimeType: ${bearer.mimeType}")

        val mediaURI = bearer.mediaUri
        // Both a non-null URI and a valid stream are required; otherwise PLAYBACK_ERROR is
        // reported.
        if (mediaURI != null && bearer.isStreamValid()) {

            val dataSourceFactory = when {
                // The file is opened here so a missing or unreadable file fails before
                // preparation; the same opened instance is returned by every factory call. An open
                // failure yields a null factory.
                bearer.isStreamRawFile() -> {
                    val dataSpec = DataSpec(mediaURI)
                    val fileDataSource = FileDataSource()
                    try {
                        fileDataSource.open(dataSpec)
                        DataSource.Factory {
                            fileDataSource
                        }
                    } catch (e: FileDataSource.FileDataSourceException) {
                        AppLog.e(this@PlayerHelper, e, "Error creating file datasource")
                        null
                    }

                }
                // Content URIs need a non-null context; without one, and for any other stream
                // kind, the factory is null.
                bearer.isStreamContentFile() && context != null -> {
                    val dataSpec = DataSpec(mediaURI)
                    val contentDataSource = ContentUriDataSource(context, dataSpec)
                    DataSource.Factory {
                        contentDataSource
                    }
                }
                else -> null
            }

            // A null factory ends setup with PLAYBACK_ERROR, leaving the new player without media.
            when (dataSourceFactory) {
                null -> {
                    AppLog.e(this@PlayerHelper, "Datasource could not be created")
                    currentContext()?.let {
                        handleError(it, ErrorCode.PLAYBACK_ERROR, null)
                    }
                }
                else -> {
                    val extractorsFactory = DefaultExtractorsFactory().apply { setConstantBitrateSeekingEnabled(true) }
                    val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    // With handleRetries on, failed loads are retried by retryPolicy's fixed count
                    // and delay.
                    if (handleRetries) {
                        mediaSourceFactory.setLoadErrorHandlingPolicy(retryPolicy)
                    }

                    // The URI is read again from the bearer; the non-null check above makes the
                    // fallback branch unreachable unless the bearer returns a different value.
                    bearer.mediaUri?.let {

                        val mediaItem = MediaItem.Builder()
                                .setUri(it)
                                .setMimeType(normaliseMimeTypeForExoplayer(bearer.mimeType))
                                .build()

                        val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)
                        player?.playWhenReady = playWhenReady
                        player?.setMediaSource(mediaSource)
                        player?.prepare()
                        player?.bufferedPosition

                    } ?: run {
                        AppLog.e(this@PlayerHelper, "Media URI cannot be null")
                        currentContext()?.let {
                            handleError(it, ErrorCode.PLAYBACK_ERROR, null)
                        }
                    }
                }
            }

        } else {
            AppLog.e(this@PlayerHelper, "Invalid Source")
            currentContext()?.let {
                handleError(it, ErrorCode.PLAYBACK_ERROR, null)
            }
        }
    }

    /**
     * Builds a fresh player only when ContextHolder has a context; without one, the player field
     * and init listeners are left as they were.
     */
    fun initPlayer() {
        ContextHolder.context.get()?.let { context ->

            // Determine media type in order to choose the correct decoding
            val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(context, adaptiveTrackSelectionFactory)
            val renderersFactory = DefaultRenderersFactory(context)
            // Extension renderers are used when available, with the core decoders kept as the
            // preferred choice.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            player = SimpleExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(DefaultLoadControl()).build()

            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .build()
            // Passing true lets ExoPlayer manage audio focus for media/music usage.
            player?.setAudioAttributes(audioAttributes, true)

            player?.addListener(this)
            player?.addAnalyticsListener(this)

            // Init listeners are told only after the player is built and listening, so they can
            // query it at once.
            player?.let {
                initListeners.forEach { initListener ->
                    initListener.playerInitialized(this)
                }
            }
        }
    }

    /**
     * Muting saves the current volume and sets 0; unmuting restores the saved value. For example,
     * at 0.7 mute sets 0 and unmute sets 0.7. With no player, -1 is saved and nothing changes.
     */
    fun setMute(mute: Boolean) {
        AppLog.d(this@PlayerHelper, "setMute $mute")
        if (mute) {
            volume = player?.volume ?: -1f
            volume.takeIf { it >= 0f }?.let { player?.volume = 0f }
        } else {
            volume.takeIf { it >= 0f }?.let { player?.volume = volume }
        }
    }

    fun removeInitListener(listener: InitListener) {
        initListeners.remove(listener)
    }

    fun removePlayerEventListener(listener: PlayerEventListener) {
        playerEventListeners.remove(listener)
    }

    /**
     * The position is in milliseconds within the current item; without a player, the call is
     * ignored.
     */
    fun seekTo(position: Long) {
        AppLog.d(this@PlayerHelper, "seekTo $position")
        player?.seekTo(position)
    }

    /**
     * Speeds of zero or below become 0.1; for example, -1 or 0 plays at 0.1, while 1.5 passes
     * through unchanged.
     */
    fun setPlaybackSpeed(speed: Float) {
        AppLog.d(this@PlayerHelper, "setPlaybackSpeed : $speed")
        // exoplayer requires a valid positive speed. If speed is too low, adjust
        val adjustedSpeed = if (speed <= 0) {
            val lowSpeed = 0.1f
            AppLog.w(this@PlayerHelper, "speed $speed, is too low for exoplayer, increasing to $lowSpeed}")
            lowSpeed
        } else {
            speed
        }
        val playbackParams = player?.playbackParameters
        // withSpeed keeps the current pitch. Without a player, new parameters are built but the
        // assignment below does nothing.
        val newPlaybackParams = playbackParams?.withSpeed(adjustedSpeed)
                ?: com.google.android.exoplayer2.PlaybackParameters(adjustedSpeed)
        player?.playbackParameters = newPlaybackParams
    }

    /**
     * Only stores values for the next init; the current player, its OkHttp client and retryPolicy
     * are not rebuilt.
     */
    fun setPlayerConfig(handleRetries: Boolean = true,
                        retryDelayMs: Long = 1000L,
                        maxRetryCount: Int = 3,
                        handleAudioFocus: Boolean = true,
                        userAgent: String? = System.getProperty("http.agent"),
                        headers: Map<String, String> = HashMap(),
                        adsLoaderProviderType: AdsLoaderProviderType?,
                        interceptors: List<Interceptor>?) {
        this.handleRetries = handleRetries
        this.retryDelayMs = retryDelayMs
        this.maxRetryCount = maxRetryCount
        this.handleAudioFocus = handleAudioFocus
        this.userAgent = userAgent
        this.headers = headers
        this.adsLoaderProviderType = adsLoaderProviderType
        this.interceptors = interceptors
    }

    /**
     * Setting the volume also replaces the saved value, so a later unmute restores this level.
     */
    fun setVolume(volume: Float) {
        AppLog.d(this@PlayerHelper, "setVolume $volume")
        this.volume = volume
        player?.volume = volume
    }

    /** Audio Session */
    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        val bundle = Bundle()
        bundle.putInt("audio_session_id", audioSessionId)
        dispatchEvent(AIMPlayerEvent.PlayerEvent.NEW_AUDIO_SESSION_ID, bundle = bundle)
    }

    /** Metadata */
    override fun onMetadata(metadata: Metadata) {
        AppLog.d(this@PlayerHelper, "onMetadata : $metadata")
        for (i in 0 until metadata.length()) {
            when (val entry = metadata[i]) {
                is TextInformationFrame -> {
                    AppLog.d(this@PlayerHelper, "onHlsMetaData: $entry")
                    val bundle = Bundle()
                    bundle.putString("metadata_description", entry.description)
                    bundle.putString("metadata_value", entry.value)
                    bundle.putInt("metatdata_type", AIMPlayerEvent.MetaDataType.PLAIN_TEXT.ordinal)
                    dispatchEvent(AIMPlayerEvent.PlayerEvent.METADATA, bundle = bundle)
                }
                is CommentFrame -> {
                    AppLog.d(this@PlayerHelper, "onHlsMetaData: $entry")
                    val bundle = Bundle()
                    bundle.putString("metadata_comment_frame_id", entry.id)
                    bundle.putString("metadata_text", entry.text)
                    bundle.putString("metadata_description", entry.description)
                    bundle.putString("metadata_language", entry.language)
                    bundle.putInt("metatdata_type", AIMPlayerEvent.MetaDataType.PLAIN_TEXT.ordinal)
                    dispatchEvent(AIMPlayerEvent.PlayerEvent.METADATA, bundle = bundle)
                }
                is IcyInfo -> {
                    AppLog.d(this@PlayerHelper, String.format("onIcyMetaData: %s", entry.toString()))
                    val bundle = Bundle()
                    // The raw ICY bytes are decoded as UTF-8 alongside the parsed title and URL.
                    bundle.putString("metadata", String(entry.rawMetadata, Charsets.UTF_8))
                    bundle.putString("metadata_title", entry.title)
                    bundle.putString("metadata_url", entry.url)
                    bundle.putInt("metatdata_type", AIMPlayerEvent.MetaDataType.PLAIN_TEXT.ordinal)
                    dispatchEvent(AIMPlayerEvent.PlayerEvent.METADATA, bundle = bundle)
                }
                else -> {
                }
            }
        }
    }

    /** Monitoring Player State */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    /**
     * Runs on every state change. It updates IP pause and seek ability, reports offline idles,
     * dispatches the mapped state, and performs any pending start seek.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        AppLog.d(this@PlayerHelper, "onPlayerStateChanged ($playWhenReady, $playbackState)")
        // For IP sources, pause and seek are allowed only for a dynamic, seekable window longer
        // than 600,000 ms. For example, a 15-minute live window allows both, while a 5-minute one
        // or a static stream does not, so pause then stops.
        if (source.sourceType == SourceType.IP) {
            // determine if the current window is seekable and if it is large enough to do pause
            val isCurrentWindowDynamic = try { player?.isCurrentMediaItemDynamic } catch (e: IndexOutOfBoundsException) {
                AppLog.w(this@PlayerHelper, e, "Error when determining if window is dynamic")
                false
            } ?: false
            val canIPWindowPause =
                    if (isCurrentWindowDynamic) {
                        try {
                            if (player?.isCurrentMediaItemSeekable ?: false) {
                                // the live window has to be longer than ten minutes
                                player?.let { player ->
                                    val isDynamic = try {
                                        player.isCurrentMediaItemDynamic
                                    } catch (e: IndexOutOfBoundsException) {
                                        AppLog.w(this@PlayerHelper, e, "Error when determining if window is dynamic")
                                        false
                                    }
                                    if (isDynamic && player.isCurrentMediaItemSeekable) {
                                        val window = Timeline.Window()
                                        player.currentTimeline.getWindow(player.currentMediaItemIndex, window)
                                        Util.usToMs(window.durationUs) > 600000L
                                    } else {
                                        false
                                    }
                                } ?: false
                            } else {
                                false
                            }
                        } catch (e: IndexOutOfBoundsException) {
                            AppLog.w(this@PlayerHelper, e, "Error when determining if window is seekable")
                            false
                        }
                    } else {
                        false
                    }
            source.setCanPause(canIPWindowPause)
            source.setCanSeek(canIPWindowPause)
        }
        // An idle URL stream on a disconnected device is reported as a connection error, which
        // also clears the bearer.
        if (playbackState == Player.STATE_IDLE) {
            currentContext()?.let { context ->
                if (bearer is UrlBearer && !context.isDeviceConnected()) {
                    handleError(context, ErrorCode.CONNECTION_ERROR, null)
                }
            }
        }

        val aimPlaybackState = playbackState.toPlaybackState(playWhenReady)
        dispatchEvent(AIMPlayerEvent.PlayerEvent.PLAYBACK, aimPlaybackState, null)
        // COMPLETE is sent only when playback ended while meant to play, after the PLAYBACK event
        // for the same change.
        if (playWhenReady && playbackState == Player.STATE_ENDED) dispatchEvent(AIMPlayerEvent.PlayerEvent.COMPLETE)

        // The first READY after init applies the stored start position, then clears it so later
        // READY states do not seek again.
        if (playbackState == Player.STATE_READY && startPositionMs > 0L) {
            seekTo(startPositionMs)
            startPositionMs = -1
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackStateChanged(playbackState: Int) {}

    /** Errors */
    override fun onPlayerError(error: PlaybackException) {
        AppLog.e(this@PlayerHelper, "onPlayerError() ${error.message}")
        currentContext()?.let { context ->
            if (context.isDeviceConnected()) {
                if (error is ExoPlaybackException) {
                    // sourceException throws when the error type is not a source error, so any
                    // such case becomes a generic exception and is reported rather than retried.
                    val sourceException: Throwable = try {
                        error.sourceException
                    } catch (e: Exception) {
                        Exception("Unknown source exception")
                    }
                    // Behind-live-window and bad HTTP response errors trigger restart while
                    // retryCount is below 2; otherwise the counter resets and PLAYBACK_ERROR
                    // carries the exception message.
                    if ((sourceException is BehindLiveWindowException
                                    || sourceException is HttpDataSource.InvalidResponseCodeException)
                            && retryCount < BEHIND_WINDOW_EXCEPTION_MAX_RETRY) {
                        AppLog.d(context, sourceException,
                                "BehindLiveWindowException or InvalidResponseCodeException - will restart stream")
                        retryCount++
                        restart()
                    } else {
                        retryCount = 0
                        handleError(context, ErrorCode.PLAYBACK_ERROR, sourceException.message)
                    }
                }
            } else {
                handleError(context, ErrorCode.CONNECTION_ERROR, null)
            }
        }
    }

    /** Positions */
    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    /**
     * Retries every failed load maxRetries times with a constant delayMs, whatever the error. The
     * -1 passed to the parent is overridden by getMinimumLoadableRetryCount.
     */
    private inner class RetryPolicy(private val maxRetries: Int,
                                    private val delayMs: Long) : DefaultLoadErrorHandlingPolicy(-1) {

        override fun getMinimumLoadableRetryCount(dataType: Int): Int = maxRetries

        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long = delayMs

        /**
         * Nothing is tracked per load task, so no cleanup is needed when one ends.
         */
        override fun onLoadTaskConcluded(loadTaskId: Long) {}
    }

}
