/*
 * Records which app the user picked from a share chooser. The receiver reads the chosen component
 * from the broadcast, resolves its package to the app's display label, and reports that label
 * lowercased, together with the content id most recently stored by setContentId. Because that id
 * is a single static value, setContentId has to be called before the chooser result arrives;
 * otherwise the report carries the previous id, or zero if none was ever set.
 */
package ie.dalmetix.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import ie.dalmetix.model.ReportingManager;

// *
// * Our Share Receiver
// *
public class ShareReceiver extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private final static String TAG = ShareReceiver.class.getSimpleName();
                                                           
    ///////////////
    // Variables //
    private static int contentId;

    //////////////
    // Mutators //
    public static void setContentId(int contentId) {
        ShareReceiver.contentId = contentId;
    }

    /////////////////
    // BroadCaster //
    @Override public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "Received intent after selection: " + intent.getExtras().toString());
        Log.d(TAG, "EXTRA_CHOSEN_COMPONENT: " + intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT));

        // The cast assumes the chooser stored a ComponentName under EXTRA_CHOSEN_COMPONENT.
        ComponentName cn = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);

        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(cn.getPackageName(), 0);
            String shareAppName = context.getPackageManager().getApplicationLabel(ai).toString();

            Log.d(TAG, "shareAppName: " + shareAppName);
            // Both reports receive the lowercased label, so a label such as "Messages" is sent as
            // "messages".
            ReportingManager.getInstance().reportShare(contentId, shareAppName.toLowerCase());
            ReportingManager.getInstance().analyticsShareEvent(shareAppName.toLowerCase());

        }
        catch (final Exception e) { }
    }
}
