/*
 * A bottom sheet that lets the user choose a sleep timer: off, 15, 30, 45 or 60 minutes, or the
 * end of the current show or episode. onCreateView binds the six buttons and then calls update.
 * update shows the end option only during non-live playback with a current queue item, and
 * highlights the option that matches SleepManager's current setting. Each timed option toggles:
 * tapping the active one cancels the timer, otherwise it sets the timer and reports an analytics
 * event. Every button then dismisses the sheet and notifies the optional listener.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvolia.framework.view.TypefaceManager;

import ie.dalmetix.Constants;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.QueueManager;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.SleepManager;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

public class SleepDialogFragment extends ExpandedBottomSheetDialogFragment {

    /**
     * Filled in by the constructor from the application singleton and used to check the live or
     * on-demand playback state.
     */
    private BaseApplication shuffleApp = null;
    private View rootView;
    private LinearLayout btnOff;
    private LinearLayout btn15Mins;
    private LinearLayout btn30Mins;
    private LinearLayout btn45Mins;
    private LinearLayout btn60Mins;
    private LinearLayout btnEnd;

    private static final String TAG = DiscoverFragment.class.getSimpleName();

    private OnDismissListener onDismissListener = null;
    /**
     * The shared sleep manager holds the current setting, so each update and click reads the timer
     * state fresh rather than keeping a copy here.
     */
    private SleepManager sleepManager = SleepManager.getInstance();

    /**
     * Interface that will inform when dialog is dismissed
     */
    public interface OnDismissListener {
        /**
         * Called after any button choice so the opener can refresh its own sleep indicator.
         */
        void onSleepDismiss();
    }

    /**
     * Creator
     *
     * @return A new instance of the SleepDialogFragment.
     */
    public static SleepDialogFragment newInstance() {
        return new SleepDialogFragment();
    }

    public SleepDialogFragment() {
        shuffleApp = BaseApplication.getInstance();
    }

    /**
     * Add a listener to inform when the dialog is dismissed
     *
     * @param onDismissListener The listener
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Passing null stops notifications, since each click checks for null first.
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sleep, container, false);

        btnOff = (LinearLayout) rootView.findViewById(R.id.btnOff);
        btnOff.setOnClickListener(onOffClickListener);

        btn15Mins = (LinearLayout) rootView.findViewById(R.id.btn15Mins);
        btn15Mins.setOnClickListener(on15MinsClickListener);

        btn30Mins = (LinearLayout) rootView.findViewById(R.id.btn30Mins);
        btn30Mins.setOnClickListener(on30MinsClickListener);

        btn45Mins = (LinearLayout) rootView.findViewById(R.id.btn45Mins);
        btn45Mins.setOnClickListener(on45MinsClickListener);

        btn60Mins = (LinearLayout) rootView.findViewById(R.id.btn60Mins);
        btn60Mins.setOnClickListener(on60MinsClickListener);

        btnEnd = (LinearLayout) rootView.findViewById(R.id.btnEnd);
        btnEnd.setOnClickListener(onEndClickListener);

        // Must run after every button is bound, because update looks up the text views inside
        // them.
        update();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Update button states based on current sleep setting
     */
    public void update() {
        // Hidden by default, so during live playback, or with nothing in the queue, the end option
        // never shows.
        btnEnd.setVisibility(View.GONE);
        TextView txtEnd = (TextView) btnEnd.findViewById(R.id.txtEnd);
        if (!shuffleApp.isLive()) {
            BaseOnDemandItem odItem = QueueManager.getInstance().getCurrent();
            if (odItem != null) {
                btnEnd.setVisibility(View.VISIBLE);
                // The label depends on the current item: exactly "podcast" gets the podcast
                // wording, any other type gets the listen-back wording.
                if (odItem.podcastItem.type.equals("podcast")) txtEnd.setText(R.string.sleep_timer_podcast_end);
                else txtEnd.setText(R.string.sleep_timer_listen_back_end);
            }
        }

        // Make the text of the currently selected option coral and semibold
        TextView selectedButtonText = null;
        // Only the matching option is restyled; the others keep the layout's styling, and an END
        // selection styles a label that stays hidden if btnEnd was left gone.
        Constants.SleepTimer sleepTime = sleepManager.getSleepTime();
        switch (sleepTime) {
            case OFF:
                selectedButtonText = (TextView) btnOff.findViewById(R.id.txtOff);
                break;
            case MINS_15:
                selectedButtonText = (TextView) btn15Mins.findViewById(R.id.txt15Mins);
                break;
            case MINS_30:
                selectedButtonText = (TextView) btn30Mins.findViewById(R.id.txt30Mins);
                break;
            case MINS_45:
                selectedButtonText = (TextView) btn45Mins.findViewById(R.id.txt45Mins);
                break;
            case MINS_60:
                selectedButtonText = (TextView) btn60Mins.findViewById(R.id.txt60Mins);
                break;
            case END:
                selectedButtonText = (TextView) btnEnd.findViewById(R.id.txtEnd);
                break;
        }
        // Stays null only when the setting matches none of the cases, and then nothing is
        // highlighted.
        if (selectedButtonText != null) {
            selectedButtonText.setTextColor(shuffleApp.getResources().getColor(R.color.shuffle_coral));
            selectedButtonText.setTypeface(TypefaceManager.getTypeface(getString(R.string.font_semi_bold)));
        }
    }

    /**
     * OnClickListener for the Off button.
     */
    public View.OnClickListener onOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onOffClickListener()");

            // Off always cancels, even when no timer is running.
            sleepManager.cancelTimer();

            dismiss();
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
        }
    };

    /**
     * OnClickListener for the 15 minutes button.
     */
    public View.OnClickListener on15MinsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on15MinsClickListener()");

            // Tapping the option that is already active turns the timer off; otherwise 15 minutes
            // is set as 15 × 60 = 900 seconds.
            if (sleepManager.getSleepTime() != Constants.SleepTimer.MINS_15) {
                sleepManager.setTimer(Constants.SleepTimer.MINS_15, 900);
                ReportingManager.getInstance().analyticsSleepTimerEvent("T15");
            } else {
                sleepManager.cancelTimer();
            }

            dismiss();
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
        }
    };

    /**
     * OnClickListener for the 30 minutes button.
     */
    public View.OnClickListener on30MinsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on30MinsClickListener()");

            if (sleepManager.getSleepTime() != Constants.SleepTimer.MINS_30) {
                // 30 × 60 = 1800 seconds.
                sleepManager.setTimer(Constants.SleepTimer.MINS_30, 1800);
                ReportingManager.getInstance().analyticsSleepTimerEvent("T30");
            }
            else {
                sleepManager.cancelTimer();
            }
            dismiss();
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
        }
    };

    /**
     * OnClickListener for the 45 minutes button.
     */
    public View.OnClickListener on45MinsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on45MinsClickListener()");

            if (sleepManager.getSleepTime() != Constants.SleepTimer.MINS_45) {
                // 45 × 60 = 2700 seconds.
                sleepManager.setTimer(Constants.SleepTimer.MINS_45, 2700);
                ReportingManager.getInstance().analyticsSleepTimerEvent("T45");
            }
            else {
                sleepManager.cancelTimer();
            }
            // Here the listener is notified before dismiss, the reverse of the Off, 15 and 30
            // handlers.
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
            dismiss();
        }
    };

    /**
     * OnClickListener for the 60 minutes button.
     */
    public View.OnClickListener on60MinsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "on60MinsClickListener()");

            if (sleepManager.getSleepTime() != Constants.SleepTimer.MINS_60) {
                // 60 × 60 = 3600 seconds.
                sleepManager.setTimer(Constants.SleepTimer.MINS_60, 3600);
                ReportingManager.getInstance().analyticsSleepTimerEvent("T60");
            }
            else {
                sleepManager.cancelTimer();
            }
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
            dismiss();
        }
    };

    /**
     * OnClickListener for the show end or podcast finished button.
     */
    public View.OnClickListener onEndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onEndClickListener()");

            if (sleepManager.getSleepTime() != Constants.SleepTimer.END) {

                // Get either seconds until end of show, or seconds until end of podcast, and set sleep timer accordingly
                if (shuffleApp.isLive()) {
                    // For live audio, uses the current station's scheduled show; for example, a
                    // show ending in 20 minutes gives 1200 seconds. No timer is set if there is no
                    // show or no time left.
                    ScheduleItem currentShow = shuffleApp.scheduleFeed.getOnNow(shuffleApp.currentStream.stationId);
                    if (currentShow != null) {
                        int secondsUntilEnd = currentShow.getSecondsUntilEnd();
                        if (secondsUntilEnd > 0) {
                            sleepManager.setTimer(Constants.SleepTimer.END, secondsUntilEnd);
                        }
                    }
                } else {
                    // Sets the on-demand end timer only while an episode is actively playing, not
                    // paused.
                    if (shuffleApp.isOnDemandPlaying() && !shuffleApp.isOnDemandPaused()) {
                        sleepManager.setTimer(Constants.SleepTimer.END);
                    }
                }
                // The EOS event is reported even when neither branch above set a timer.
                ReportingManager.getInstance().analyticsSleepTimerEvent("EOS");
            }
            else {
                sleepManager.cancelTimer();
            }
            if (onDismissListener != null) onDismissListener.onSleepDismiss();
            dismiss();
        }
    };



}
