/*
 * Drives the whole app under Robolectric to check that stopping a stream reports it to the
 * replacement API server as the signed-in user's now-listening item. The test binds both player
 * services and opens home. signUp then walks the sign-up screens and signs in again. The test
 * starts the City Talk stream, presses play/pause and reads back the user's record by the id that
 * signUp returned. The helpers chain: type returns the same screen, and tap settles and returns
 * the next started one.
 */
package ie.dalmetix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.newstalk.BellaVexOnDemandService;
import com.renvolia.newstalk.BellaVexStreamingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import stubs.server.ApiServer;

/** What a signed-in user listens to reaches the server with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class ReportingManagerTest {

    /**
     * Shared by the test and the tap helper, so both follow screens through the same driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void nowListeningReachesTheServerWhenAStreamStops() {
        // Robolectric hands this binder to the app's bindService for the class, and both are
        // registered before home opens.
        bind(BellaVexStreamingService.class);
        bind(BellaVexOnDemandService.class);
        Activity home = driver.home();
        String uid = signUp("sam@example.com");

        AppDriver.clickText(home, "City Talk");
        Activity nowPlaying = driver.follow(driver.nextStarted());
        // Checked before the click, so the play/pause press below stops a stream that is playing
        // rather than starting one.
        assertTrue(BaseApplication.getInstance().isPlaying());
        nowPlaying.findViewById(R.id.btnPlayPause).performClick();
        // Settling lets the app's report of the stop reach the server before the record is read.
        AppDriver.settle(nowPlaying);

        // user(uid) is the server's record for the id that signUp returned.
        JsonObject nowListening = ApiServer.start().user(uid).getAsJsonObject("now_listening");
        assertEquals("stream", nowListening.get("content_type").getAsString());
        // The id must match the stream that the app still holds as current after the stop.
        assertEquals(BaseApplication.getInstance().currentStream.id, nowListening.get("content_id").getAsInt());
    }

    /**
     * Creates the service, then maps an intent for cls to that instance's onBind binder, so a
     * bindService from the app for cls connects to this instance.
     */
    private static void bind(Class<? extends Service> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Service service = Robolectric.setupService(cls);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), cls), service.onBind(intent));
    }

    /** Signs up through the sign-in screens; returns the new user's id. */
    private String signUp(String email) {
        // Going by the create-account screens that follow, true opens the sign-up path; the later
        // call with false opens plain sign-in.
        BaseApplication.getInstance().startLoginProcess(true, null);
        Activity screen = driver.follow(driver.nextStarted());
        // type returns its screen unchanged and tap returns the next started activity, so each
        // nested call moves one screen on.
        screen = tap(type(screen, R.id.edt_email, email), R.id.btn_next);
        // First and last name are typed on the same screen as the password, so no tap comes
        // between them.
        type(screen, R.id.edt_first_name, "Sam");
        type(screen, R.id.edt_last_name, "Lee");
        screen = tap(type(screen, R.id.edt_password, "secret1"), R.id.btn_create);
        // Continue and then done each open a further screen, and the last one is not kept.
        tap(tap(screen, R.id.btn_continue), R.id.btn_done);
        // signing in again gets the user's API token
        BaseApplication.getInstance().logout();
        // Logging out first means this login starts with no user signed in.
        BaseApplication.getInstance().startLoginProcess(false, null);
        screen = tap(type(driver.follow(driver.nextStarted()), R.id.edt_email, email), R.id.btn_next);
        tap(type(screen, R.id.edt_password, "secret1"), R.id.btn_sign_in);
        // Read after sign-in, so the id belongs to the account just created and signed in.
        return AFBAuth.getInstance().getAFBUserUdid();
    }

    private static Activity type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        return activity;
    }

    /**
     * Settling before nextStarted lets the click's activity start be recorded, so the returned
     * screen is the one this click opened.
     */
    private Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle(activity);
        return driver.follow(driver.nextStarted());
    }
}
