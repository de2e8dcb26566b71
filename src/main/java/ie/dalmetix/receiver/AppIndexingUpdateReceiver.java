/*
 * Forwards the index-update broadcast to AppIndexingUpdateService, so the work runs there rather
 * than in onReceive. Any other intent, or a null one, is ignored.
 */
package ie.dalmetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;

import ie.dalmetix.service.AppIndexingUpdateService;

/**
 * Receives the system's request to rebuild the app index and hands it to AppIndexingUpdateService.
 */
public class AppIndexingUpdateReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        if (intent != null && FirebaseAppIndex.ACTION_UPDATE_INDEX.equals(intent.getAction())) {
            AppIndexingUpdateService.enqueueWork(context);
        }
    }
}
