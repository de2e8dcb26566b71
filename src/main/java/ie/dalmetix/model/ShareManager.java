/*
 * Builds share and contact intents and starts them from the application or from the caller's
 * activity. Every share goes through one private share method. That method puts the title and URL
 * into a plain-text send intent, records the content id on ShareReceiver, and wraps the send in a
 * chooser whose callback broadcasts to ShareReceiver once an app is picked. Contacting a show
 * picks an intent by contact type, and reports the contact only when some app accepted the intent.
 */
package ie.dalmetix.model;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.receiver.ShareReceiver;

/**
 * Shares the app, a stream, a series or an episode through the system chooser, which tells
 * ShareReceiver the app picked, and contacts a show by text, email, phone, WhatsApp, Twitter or
 * Facebook (reported as a contact event).
 */
public class ShareManager {

    private static final String TAG = ShareManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the class keeps no other state.
     */
    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Shares the app's store listing.
     */
    public void share() {
        Context app = BaseApplication.getInstance();
        // Uses content id 0 because there is no item id.
        share(0, app.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + app.getPackageName());
    }

    public void share(StreamItem streamItem) {
        share(streamItem.id, streamItem.title, streamItem.shareUrl);
    }

    public void share(SeriesItem seriesItem) {
        share(seriesItem.id, seriesItem.title, seriesItem.shareUrl);
    }

    public void share(PodcastItem podcastItem) {
        share(podcastItem.id, podcastItem.title, podcastItem.shareUrl);
    }

    /**
     * Does nothing when the on-demand item has no podcast.
     */
    public void share(BaseOnDemandItem onDemandItem) {
        if (onDemandItem.podcastItem != null) {
            share(onDemandItem.podcastItem);
        }
    }

    private void share(int contentId, String title, String url) {
        Context app = BaseApplication.getInstance();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // With no URL the text is just the title; otherwise it is the title, a space, then the
        // URL.
        send.putExtra(Intent.EXTRA_TEXT, url != null ? title + " " + url : title);

        // Stored before the chooser opens so the receiver has the id when the chosen app is
        // reported.
        ShareReceiver.setContentId(contentId);
        // From API 31 a PendingIntent must state whether it is mutable; mutable lets the system
        // add the chosen component to the broadcast. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses a single PendingIntent for every share.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        PendingIntent callback = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareReceiver.class), flags);
        Intent chooser = Intent.createChooser(send, null, callback.getIntentSender());
        // Needed because the chooser is started from the application context, not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(chooser);
    }

    /**
     * Opens the app that reaches the show by the given way, with the contact text (number,
     * address, handle or page) the show gives for it.
     */
    public void contact(FragmentActivity activity, ShowItem showItem, ContactsItem.Type type, String contact) {
        if (activity == null || type == null || contact == null || contact.isEmpty()) return;

        Intent intent;
        switch (type) {
            case TEXT:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact));
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact));
                if (showItem != null) intent.putExtra(Intent.EXTRA_SUBJECT, showItem.title);
                break;
            case TELEPHONE:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
                break;
            case WHATSAPP:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact));
                // Uses the same smsto URI as TEXT but is pinned to one package, so it throws
                // ActivityNotFoundException when that app is not installed.
                intent.setPackage("com.whatsapp");
                break;
            case TWITTER:
                // One leading "@" is stripped, so "@show" and "show" reach the same profile.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + contact.replaceFirst("^@", "")));
                break;
            // Covers FACEBOOK and any other type: a value starting with "http" is opened as given,
            // and anything else is appended as a page name.
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contact.startsWith("http") ? contact : "https://www.facebook.com/" + contact));
                break;
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, it is logged and nothing is reported.
            Log.e(TAG, "No app for " + type + ": " + e.getMessage());
            return;
        }
        if (showItem != null) {
            // The report names the contact way in lower case, so EMAIL becomes "email".
            ReportingManager.getInstance().reportContact(showItem.id, type.name().toLowerCase());
        }
        ReportingManager.getInstance().analyticsContactEvent();
    }
}
