/*
 * Builds the "now playing" display for the player as two text lines plus an image URL, for both
 * live streams and on-demand items. Audio events from the app player and from AimChromecast drive
 * it: a live PLAYING event resets state and starts polling a per-stream feed, and METADATA events
 * turn in-stream metadata into a track item and start an image lookup. Feed results come back
 * through update, which replaces the shared track and schedule items and notifies registered
 * listeners. getInstance must come first because it binds the application reference, and init must
 * run before any events arrive.
 */
package ie.dalmetix.model;

import android.util.Log;

import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.ApiManager;
import ie.dalmetix.utils.MetaData;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

public class NowPlayingManager implements AudioEventListener, Observer {

    /**
     * Plain result holder filled by the two builder methods; any field that no branch sets stays
     * null.
     */
    public class NowPlayingInfo
    {
        public String line1;
        public String line2;
        public String imageUrl;

        @Override
        public String toString() {
            return "NowPlayingInfo{" +
                    "line1='" + line1 + '\'' +
                    ", line2='" + line2 + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }

    private static final String TAG = NowPlayingManager.class.getSimpleName();


    /**
     * Seconds between polls of the stream feed; passed to setUpdateInterval in
     * startNowPlayingFeed.
     */
    private static final int UPDATE_INTERVAL_SECS = 10;

    /**
     * Not called directly; getInstance creates the instance and also sets shuffleApp, which every
     * builder and feed method dereferences.
     */
    protected NowPlayingManager() {

    }

    private BaseApplication shuffleApp;

    private static NowPlayingManager instance;

    private StreamFeed nowPlayingStreamFeed = new StreamFeed();

    private NowPlayingImageFeed nowPlayingImageFeed = new NowPlayingImageFeed();

    /**
     * Latest track, from either the stream feed or in-stream metadata; reset to null whenever a
     * live stream starts playing.
     */
    private NowPlayingItem nowPlayingTrackItem = null;

    /**
     * Schedule info from the stream feed; only update and startNowPlayingFeed assign it.
     */
    private NowPlayingItem nowPlayingScheduleItem = null;

    /**
     * A copy-on-write list lets fireNowPlayingEvent iterate while listeners are added or removed
     * during the callbacks.
     */
    private CopyOnWriteArrayList<NowPlayingEventListener> listeners =
            new CopyOnWriteArrayList<NowPlayingEventListener>();

    /**
     * Reads the shared state at call time and picks the live or the on-demand builder from
     * shuffleApp.isLive().
     */
    public NowPlayingInfo getNowPlayingInfo()
    {
        if (shuffleApp.isLive())
        {
            return getLiveNowPlayingInfo();
        }
        else {
            return getODNowPlayingInfo();
        }
    }

    /**
     * Order of priority: a track with a non-empty label wins; otherwise a stream of type "live"
     * uses the schedule item or the stream's own description; any other stream type uses the
     * stream's description, title and logo.
     */
    private NowPlayingInfo getLiveNowPlayingInfo() {
        NowPlayingInfo nowPlayingInfo = new NowPlayingInfo();
        // The getter returns null for an empty or null label, so such a track falls through to the
        // schedule branches even when the field is set.
        NowPlayingItem nowPlayingTrackItem = getNowPlayingTrack();
        NowPlayingItem nowPlayingScheduleItem = getNowPlayingSchedule();
        if (nowPlayingTrackItem != null)
        {
            Log.d(TAG,"NOWP nowPlayingTrack != null");

            nowPlayingInfo.line1 = nowPlayingTrackItem.getLabel();
            nowPlayingInfo.line2 = shuffleApp.currentStream.title;
            nowPlayingInfo.imageUrl = nowPlayingTrackItem.getLogoUrl();
        }
        else if (shuffleApp.currentStream.streamType.equals("live"))
        {
            // set default of current stream logo url
            nowPlayingInfo.imageUrl = shuffleApp.currentStream.logoUrl;

            // Station looked up by the stream's stationId; its header logo replaces the stream
            // logo default.
            StationItem station = shuffleApp.stationsFeed.getStationById(shuffleApp.currentStream.stationId);
            // replace with station logo url if available
            if (station != null)
            {
                nowPlayingInfo.imageUrl = station.getHeaderLogoUrl();
            }

            // When a schedule item exists, its label and logo override the station logo. The
            // on-now schedule entry and its show then decide line2 and may replace the image
            // again.
            if (nowPlayingScheduleItem != null)
            {
                nowPlayingInfo.line1 = nowPlayingScheduleItem.getLabel();
                nowPlayingInfo.imageUrl = nowPlayingScheduleItem.getLogoUrl();
                // Example: if getOnNow finds an entry whose show exists, line2 becomes the entry's
                // time text built with the "live now" string and the image becomes the show logo.
                // If the show is missing, line2 is the stream title and the schedule logo stays.
                ScheduleItem scheduleItem = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);
                if (scheduleItem != null) {
                    ShowItem show = shuffleApp.showsFeed.getShow(scheduleItem.showId);
                    if (show != null) {
                        nowPlayingInfo.line2 = scheduleItem.getTime(BaseApplication.getInstance().getString(R.string.now_playing_live_now));
                        nowPlayingInfo.imageUrl = show.logoUrl;
                    }
                    else {
                        nowPlayingInfo.line2 = shuffleApp.currentStream.title;
                    }
                }
                else {
                    nowPlayingInfo.line2 = shuffleApp.currentStream.title;
                }
            }
            else {
                // With no schedule item, the image keeps the station header logo unless the
                // station's onboarding logo starts with "http". Only when no station is found does
                // an "http" stream logo apply.
                nowPlayingInfo.line1 = shuffleApp.currentStream.description;
                nowPlayingInfo.line2 = shuffleApp.currentStream.title;
                StationItem currentStation = shuffleApp.stationsFeed.getStationById(shuffleApp.currentStream.stationId);
                if (currentStation != null)
                {
                    if (currentStation.getOnboardingLogoUrl() != null && currentStation.getOnboardingLogoUrl().startsWith("http"))
                    {
                        nowPlayingInfo.imageUrl = currentStation.getOnboardingLogoUrl();
                    }
                }
                else if (shuffleApp.currentStream.logoUrl != null && shuffleApp.currentStream.logoUrl.startsWith("http"))
                {
                    nowPlayingInfo.imageUrl = shuffleApp.currentStream.logoUrl;
                }
            }
        }
        else
        {
            // Non-live stream types without a track show the stream's own fields unchanged.
            nowPlayingInfo.line1 = shuffleApp.currentStream.description;
            nowPlayingInfo.line2 = shuffleApp.currentStream.title;
            nowPlayingInfo.imageUrl = shuffleApp.currentStream.logoUrl;
        }
        return nowPlayingInfo;
    }

    /**
     * Builds from the queue's current item: podcasts show the episode title over the series title,
     * or the publisher title if there is no series, while other types show the show title over the
     * episode title.
     */
    private NowPlayingInfo getODNowPlayingInfo() {

        NowPlayingInfo nowPlayingInfo = new NowPlayingInfo();
        // With nothing queued, the result has all three fields null.
        BaseOnDemandItem baseOnDemandItem = QueueManager.getInstance().getCurrent();
        if (baseOnDemandItem != null)
        {
            nowPlayingInfo.imageUrl = baseOnDemandItem.imageUrl;

            // podcastItem and its type must be non-null here; any type other than "podcast" takes
            // the show branch.
            if (baseOnDemandItem.podcastItem.type.equals("podcast")) {
                nowPlayingInfo.line1 = baseOnDemandItem.title;
                SeriesItem series = shuffleApp.seriesFeed.getSeries(baseOnDemandItem.podcastItem.seriesId);
                if (series != null)
                {
                    nowPlayingInfo.line2 = series.title;
                }
                else
                {
                    PublisherItem publisherItem = shuffleApp.publishersFeed.getPublisher(baseOnDemandItem.podcastItem.publisherId);
                    if (publisherItem != null)
                    {
                        nowPlayingInfo.line2 = publisherItem.title;
                    }
                }
            }
            else {
                ShowItem show = shuffleApp.showsFeed.getShow(baseOnDemandItem.podcastItem.showId);
                if (show != null)
                {
                    nowPlayingInfo.line1 = show.title;
                    nowPlayingInfo.imageUrl = show.logoUrl;
                }
                nowPlayingInfo.line2 = baseOnDemandItem.podcastItem.title;
            }
        }
        return nowPlayingInfo;
    }

    /**
     * Created lazily on first call, and only then is shuffleApp assigned.
     */
    public static NowPlayingManager getInstance()
    {
        if(instance == null)
        {
            instance = new NowPlayingManager();
            instance.shuffleApp = BaseApplication.getInstance();
        }
        return instance;
    }

    /**
     * Registers for events from both the local player and the Chromecast; until this runs, no feed
     * starts and no metadata is handled.
     */
    public void init() {
        Log.d(TAG, "init()");
        shuffleApp.addAudioEventListener(this);
        AimChromecast.getInstance().addAudioEventListener(this);
    }
   
    /**
     * Clears both items and the image feed's URL, then fires null so listeners drop the previous
     * track before new data arrives.
     */
    private void startNowPlayingFeed() {
        Log.d(TAG, "startNowPlayingFeed()");
        nowPlayingTrackItem = null;
        nowPlayingScheduleItem = null;
        nowPlayingImageFeed.clearImageUrl();
        fireNowPlayingEvent(nowPlayingTrackItem);
   
        // The feed is stopped before it is reconfigured, so a repeated PLAYING event restarts
        // polling rather than leaving the old setup.
        nowPlayingStreamFeed.stopFeed();
        // Streams that carry metadata in-stream send METADATA events instead, so no polling starts
        // for them.
        if (!shuffleApp.currentStream.metadataInStream) {
            nowPlayingStreamFeed.addObserver(this);
            nowPlayingStreamFeed.setBackgroundUpdate(true);
            nowPlayingStreamFeed.setUpdateInterval(UPDATE_INTERVAL_SECS);
            nowPlayingStreamFeed.setMaxLoadErrors(0);
            String url = ApiManager.getNowPlayingStreamUrl(shuffleApp.currentStream.id);
            nowPlayingStreamFeed.setUrl(url);
            nowPlayingStreamFeed.startFeed();
        }
    }

    /**
     * Besides stopping, this removes every observer from the stream feed so later results no
     * longer reach update.
     */
    private void stopNowPlayingFeed() {
        Log.d(TAG, "startNowPlayingFeed()");
        nowPlayingStreamFeed.stopFeed();
        nowPlayingStreamFeed.deleteObservers();
    }

    /**
     * If ApiManager returns no URL for the query, the lookup is skipped and the track keeps its
     * placeholder logo.
     */
    private void startNowPlayingImageFeed(String imageQueryString) {
        Log.d(TAG, "startNowPlayingImageFeed("+imageQueryString+")");

        String url = ApiManager.getNowPlayingImgeUrl(imageQueryString);
        if (url != null) {
            Log.d(TAG, "NOWP url: " + url);
            nowPlayingImageFeed.stopFeed();
            // update removes this observer after the first notification, so only that first image
            // result is applied.
            nowPlayingImageFeed.addObserver(this);
            nowPlayingImageFeed.setBackgroundUpdate(true);
            nowPlayingImageFeed.setUpdateInterval(-1);
            nowPlayingImageFeed.setMaxLoadErrors(0);
            nowPlayingImageFeed.setUrl(url);
            nowPlayingImageFeed.startFeed();
        }
    }

    /**
     * Empty labels count as no track, which lets getLiveNowPlayingInfo fall back to schedule or
     * stream text.
     */
    public NowPlayingItem getNowPlayingTrack()
    {
        if (nowPlayingTrackItem != null &&
                nowPlayingTrackItem.getLabel() != null &&
                !nowPlayingTrackItem.getLabel().isEmpty())
        {
            return nowPlayingTrackItem;
        }
        else
        {
            return null;
        }
    }

    public NowPlayingItem getNowPlayingSchedule() {
        return nowPlayingScheduleItem;
    }

    /**
     * Audio events
     * @param ae The AudioEvent object
     */

    @Override
    public void audioEventReceived(AudioEvent ae) {

        // Only LIVE and LIVE_SEEKABLE events count; on-demand events never touch the feeds.
        if (ae.type == AudioEvent.AudioType.LIVE || ae.type == AudioEvent.AudioType.LIVE_SEEKABLE) {
            switch (ae.state) {
                case PLAYING:
                    startNowPlayingFeed();
                    break;
                case IDLE:
                case STOPPED:
                case COMPLETE:
                case ERROR:
                    stopNowPlayingFeed();
                    break;
                case METADATA:
                    // The raw metadata string is read from the event's data bundle under the key
                    // "metadata".
                    handleMetadata(ae.data.getString("metadata"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The two feeds are told apart by identity, since both notify this same observer.
        if (o == nowPlayingStreamFeed) {
            Log.d(TAG, "observable == nowPlayingStreamFeed");
            StreamItem streamItem = nowPlayingStreamFeed.getStream();
            // An empty response clears both items, and listeners are still notified with null.
            if (streamItem != null) {
                nowPlayingTrackItem = streamItem.nowPlaying;
                nowPlayingScheduleItem = streamItem.scheduleInfo;
            }
            else {
                nowPlayingTrackItem = null;
                nowPlayingScheduleItem = null;
            }

            Log.d(TAG, "nowPlayingTrackItem: " + (nowPlayingTrackItem != null ? nowPlayingTrackItem.toString() : "null"));
            Log.d(TAG, "nowPlayingScheduleItem: " + (nowPlayingScheduleItem != null ? nowPlayingScheduleItem.toString() : "null"));

            fireNowPlayingEvent(nowPlayingTrackItem);

        }
        else if (o == nowPlayingImageFeed) {
            Log.d(TAG, "observable == nowPlayingImageFeed");
            // Detaching here makes each image request deliver at most one result.
            nowPlayingImageFeed.deleteObserver(this);
            String itunesImageUrl = nowPlayingImageFeed.getImageUrl();
            // The image is applied only if a track exists and the lookup returned a URL; the logo
            // is set on the current track object in place.
            if (nowPlayingTrackItem != null && itunesImageUrl != null) {
                nowPlayingTrackItem.setLogoUrl(itunesImageUrl);

                Log.d(TAG, "nowPlayingTrackItem: " + (nowPlayingTrackItem != null ? nowPlayingTrackItem.toString() : "null"));
                Log.d(TAG, "nowPlayingScheduleItem: " + (nowPlayingScheduleItem != null ? nowPlayingScheduleItem.toString() : "null"));

                fireNowPlayingEvent(nowPlayingTrackItem);
            }
        }
    }

    // METADATA
    private void handleMetadata(String metadata) {
        // Each call replaces the track with a new object. With a StreamTitle key, the title
        // becomes the label, the stream logo serves as a placeholder, and the title is sent as the
        // image query. Example: StreamTitle "Artist - Song" sets that label and queries with
        // "Artist - Song". Without the key, the stream title is used and no lookup starts.
        Log.d(TAG, "NOWP handleMetadata()");
        Log.d(TAG, "NOWP metadata: " + metadata);

        HashMap<String,String> metaDataMap = MetaData.parseMetaData(metadata);
        Log.d(TAG, "NOWP metaDataMap: " + metaDataMap.toString());

        nowPlayingTrackItem = new NowPlayingItem();

        if (metaDataMap.containsKey("StreamTitle")) {
            nowPlayingTrackItem.setLabel(metaDataMap.get("StreamTitle"));
            nowPlayingTrackItem.setLogoUrl(shuffleApp.currentStream.logoUrl);
            startNowPlayingImageFeed(metaDataMap.get("StreamTitle"));
        }
        else {
            nowPlayingTrackItem.setLabel(shuffleApp.currentStream.title);
            nowPlayingTrackItem.setLogoUrl(shuffleApp.currentStream.logoUrl);
        }

        fireNowPlayingEvent(nowPlayingTrackItem);
    }

    public void addEventListener(NowPlayingEventListener listener) {
        // The contains check keeps a listener from being registered twice, so it gets each event
        // only once.
        if(!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeEventListener(NowPlayingEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run in turn on the caller's thread; the item may be null after a reset or an empty
     * feed result.
     */
    protected void fireNowPlayingEvent(NowPlayingItem nowPlayingItem) {
        for(NowPlayingEventListener listener : listeners) {
            listener.nowPlayingEventReceived(nowPlayingItem);
        }
    }

}
