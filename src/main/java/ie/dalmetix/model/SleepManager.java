package ie.dalmetix.model;

import android.util.Log;

import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.StreamingApplication;

import ie.dalmetix.Constants;
import ie.dalmetix.controller.BaseApplication;

public class SleepManager implements AudioEventListener {

    private static final String TAG = SleepManager.class.getSimpleName();

    private static SleepManager instance = null;

    private BaseApplication shuffleApp;

    private Constants.SleepTimer sleepTime = Constants.SleepTimer.OFF;
    // Used with Sleep Timer
    private int sleepTimerSecondsRemaining = 0;
    // Used with Sleep at end of On Demand
    private boolean sleepAtEndOfOnDemand = false;

    /**
     * Ticks once a second on the application handler and posts itself again while seconds remain.
     * With timeLeft 3 the counter reads 2, 1, 0, then -1, so playback stops on the fourth tick,
     * about four seconds after setTimer.
     */
    protected Runnable startSleepUpdateTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "startSleepUpdateTask()");
            sleepTimerSecondsRemaining--;
            if (sleepTimerSecondsRemaining >= 0) {
                shuffleApp.handler.postDelayed(startSleepUpdateTask, 1000);
            } else {
                // The state is reset before stopping, so listeners reacting to the stop already
                // see the timer OFF.
                sleepTime = Constants.SleepTimer.OFF;
                sleepTimerSecondsRemaining = 0;
                shuffleApp.stopStreaming();
                shuffleApp.stopOnDemand();
            }
        }
    };

    // Private constructor prevents instantiation from other classes
    private SleepManager() { }

    /**
     * Returns the single instance, creating it on first use.
     */
    public static SleepManager getInstance() {
        // shuffleApp is read from BaseApplication only when the instance is first created.
        if (instance == null) {
            instance = new SleepManager();
            instance.shuffleApp = BaseApplication.getInstance();
        }
        return instance;
    }

    /**
     * Get the current sleep time setting
     *
     * @return SleepTimer
     */
    public Constants.SleepTimer getSleepTime() {
        return sleepTime;
    }

    /**
     * Set the timer for sleep
     *
     * @param amount   The sleep timer setting
     * @param timeLeft The seconds remaining before sleeping
     */
    public void setTimer(Constants.SleepTimer amount, int timeLeft) {
        Log.d(TAG, "setTimer()");
        sleepTime = amount;
        // Reset sleep at end of On Demand
        sleepAtEndOfOnDemand = false;
        if (sleepTime != Constants.SleepTimer.OFF) {
            sleepTimerSecondsRemaining = timeLeft;
            // Clearing any pending tick first keeps a single countdown running. Without it,
            // setting the timer twice would make it count two seconds per second.
            shuffleApp.handler.removeCallbacks(startSleepUpdateTask);
            shuffleApp.handler.postDelayed(startSleepUpdateTask, 1000);
        } else {
            cancelTimer();
        }
    }

    /**
     * Listen for the end of the current On Demand item and stop there
     *
     * @param timer The type of sleep timer
     */
    public void setTimer(Constants.SleepTimer timer) {
        Log.d(TAG, "setTimer()");
        sleepTime = timer;
        sleepAtEndOfOnDemand = true;
        shuffleApp.handler.removeCallbacks(startSleepUpdateTask);
        // Nothing is scheduled here. The stop comes from audioEventReceived when On Demand
        // playback ends.
        shuffleApp.addAudioEventListener(this);
    }

    /**
     * Cancels the sleep timer
     */
    public void cancelTimer() {
        Log.d(TAG, "cancelTimer()");
        sleepTime = Constants.SleepTimer.OFF;
        sleepTimerSecondsRemaining = 0;
        sleepAtEndOfOnDemand = false;
        shuffleApp.handler.removeCallbacks(startSleepUpdateTask);
        // Unregistering here makes the end-of-On-Demand stop fire at most once for each call to
        // setTimer(timer).
        shuffleApp.removeAudioEventListener(this);
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {
        // This acts only when armed by setTimer(timer). A countdown set with setTimer(amount,
        // timeLeft) clears the flag, so On Demand ending then stops nothing.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND &&
                (audioEvent.state == StreamingApplication.PlayerState.STOPPED || audioEvent.state == StreamingApplication.PlayerState.IDLE) &&
                sleepAtEndOfOnDemand) {
            shuffleApp.stopOnDemand();
            cancelTimer();
        }
    }
}
