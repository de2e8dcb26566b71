/*
 * Checks the network on a handler loop: each run either finishes the activity or schedules itself
 * again. The loop runs only between onResume and onPause, so nothing is polled while the screen is
 * hidden.
 */
package ie.dalmetix.controller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.view.fab.Utils;

/**
 * Shown by BaseActivity's connectivity poll when the network goes away. It says so, checks the
 * network every 5 s while it is on screen, and closes itself once the network is back.
 */
public class OfflineActivity extends AppCompatActivity {

    private static final String TAG = OfflineActivity.class.getSimpleName();

    private static final long CHECK_INTERVAL_MS = 5000L;

    /**
     * Made on the main thread with the activity, so its runs happen there, where finish may be
     * called.
     */
    private final Handler handler = new Handler();

    private final Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            if (Utils.isNetworkConnected(OfflineActivity.this)) {
                Log.d(TAG, "Network is back");
                finish();
            } else {
                // Not connected: the task reposts itself, so the checks go on every interval until
                // the network returns or the screen pauses.
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removed first, so resuming twice never leaves two check loops running.
        handler.removeCallbacks(networkCheckTask);
        handler.postDelayed(networkCheckTask, CHECK_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        // Stops the loop, so a hidden activity does not keep checking or finish itself.
        handler.removeCallbacks(networkCheckTask);
        super.onPause();
    }
}
