/*
 * Drives the app inside Robolectric the way a person would use it on a device. An AppDriver
 * instance keeps the controller of every activity it has built. `follow` builds one activity,
 * settles it, refuses any permission prompt, and then asks `nextStarted` for the intent that
 * activity fired, so control hops from screen to screen. The playback services and the set of
 * answered permission requests are static, so every driver in the same Application shares them.
 * `launch` brings up the server, the services and WorkManager before the first activity, because
 * the app expects all three to be in place by then.
 */
package ie.dalmetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/**
 * Runs the app as its users do: the replacement server on localhost, the manifest's launcher
 * activity, the main looper run until the app settles, and each activity the app starts built in
 * turn. Used by the tests and by the start command.
 */
public final class AppDriver {

    /**
     * Controllers in the order they were built; `nextStarted` searches them from the newest back,
     * so the most recent screen's launches win.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Built services keyed by their class; valid only for the Application recorded in
     * `servicesApp`, and rebuilt when Robolectric hands out a new Application.
     */
    private static final java.util.Map<Class<?>, android.app.Service> SERVICES = new java.util.HashMap<>();
    /**
     * Compared by identity, so a new Application always triggers a fresh registration.
     */
    private static android.app.Application servicesApp;

    /**
     * Creates the app's two playback services and has a bind to either reach it, as the system
     * does on a device (Robolectric creates no service on bindService). Once per Application.
     */
    public static void registerServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Repeat calls in the same Application return here, which is why `service()` can call this
        // every time without creating the services again.
        if (servicesApp == app) return;
        if (servicesApp != null) com.bumptech.glide.Glide.tearDown(); // it holds the previous Application
        servicesApp = app;
        // Services of the previous Application must not answer binds made by the new one.
        SERVICES.clear();
        // The cast requires the test Application to be a BaseApplication; any other Application
        // throws ClassCastException here.
        ie.dalmetix.controller.BaseApplication shuffleApp = (ie.dalmetix.controller.BaseApplication) app;
        for (Class<?> c : new Class<?>[] {shuffleApp.getStreamingServiceClass(), shuffleApp.getOnDemandServiceClass()}) {
            @SuppressWarnings("unchecked")
            android.app.Service service = Robolectric.buildService((Class<? extends android.app.Service>) c).create().get();
            Intent intent = new Intent(app, c);
            // A bind made with an intent like this one, naming the service class, now receives
            // this binder and component.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new android.content.ComponentName(app, c), service.onBind(intent));
            SERVICES.put(c, service);
        }
    }

    /** The running instance of one of the app's playback services. */
    @SuppressWarnings("unchecked")
    public static <S extends android.app.Service> S service(Class<S> serviceClass) {
        registerServices();
        // Returns null for any class other than the two playback services.
        return (S) SERVICES.get(serviceClass);
    }

    /** Launches the launcher activity and follows the activities it starts; returns the top one. */
    public Activity launch() {
        startServer();
        registerServices();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // On a device androidx.startup's provider initialises WorkManager before the app runs.
        try {
            // A second initialize in the same process throws IllegalStateException, which is
            // deliberately ignored so repeated launches work.
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
        }
        // The launcher activity is resolved from the manifest, so the test starts exactly where a
        // tap on the app icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(launch);
    }

    /** Starts the app and skips onboarding as a new user may; returns the home screen (MainActivity). */
    public Activity home() {
        Activity top = launch();
        // Onboarding appears only for a new user; when another screen comes up first, that screen
        // is returned unchanged.
        if (top instanceof ie.dalmetix.controller.activity.InterestsActivity) {
            clickText(top, "Skip");
            // Tapping Skip starts the next activity, and following it leads on to the home screen.
            top = follow(nextStarted());
        }
        return top;
    }

    /** Builds the activity for the intent, then every activity started after it, until none is left. */
    public Activity follow(Intent intent) {
        Activity top = start(intent);
        // At most 20 hops, so two activities that keep starting each other cannot loop forever.
        for (int i = 0; i < 20; i++) {
            settle(top);
            // A refused permission can itself start the next screen, so the prompt is answered
            // before the next intent is read.
            answerPermissionRequest(top);
            Intent next = nextStarted();
            // The intro waits for the config, the feeds and the dial images (slower on a loaded machine).
            for (int wait = 0; next == null && wait < 6
                    && top instanceof ie.dalmetix.controller.activity.BaseIntroActivity && !top.isFinishing(); wait++) {
                settle(top);
                next = nextStarted();
            }
            // An intent without a component, such as an implicit one, cannot be built by class
            // name, so following stops at the current activity.
            if (next == null || next.getComponent() == null) break;
            top = start(next);
        }
        return top;
    }

    /**
     * Held by identity, because `getLastRequestedPermission` keeps returning the same request and
     * would otherwise be refused again on every hop.
     */
    private static final java.util.Set<Object> ANSWERED =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Answers a pending runtime permission request as a user who says no does. */
    public static void answerPermissionRequest(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !ANSWERED.add(request)) return;
        // One denial per requested permission, so the results array has the same length as the
        // permissions array, as onRequestPermissionsResult requires.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        settle(activity);
    }

    /** Runs the main looper (and lets background threads finish their work) until nothing moves. */
    public static void settle(Activity activity) {
        // Each pass first notes whether the looper has work, then runs 200 ms of scheduled time. A
        // pass that had work resets the quiet clock. The method returns after 1.5 real seconds
        // with no work, or after 10 seconds in any case, so a looper that never goes idle costs at
        // most 10 seconds.
        long quietSince = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (busy) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 1500) return;
            try {
                // The real-time pause gives background threads a chance to post their results to
                // the main looper before the next check.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Takes the next started intent, newest activity first, and falls back to the Application for
     * launches that come from services or the Application itself; returns null when none is
     * pending.
     */
    public Intent nextStarted() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent next = shadowOf(started.get(i).get()).getNextStartedActivity();
            if (next != null) return next;
        }
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            // The component's class must be on the test classpath; a missing class surfaces as
            // IllegalStateException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // `setup()` takes the activity through create, start and resume; `visible()` attaches
            // its window so that views get laid out and can be clicked.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the first visible view that shows the text (or whose parent row holds it), as a user does. */
    public static boolean clickText(Activity activity, String text) {
        // Returns false without clicking anything when no visible text view shows exactly this
        // text.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) return false;
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle(activity);
        return true;
    }

    private static View find(View view, String text) {
        // Hidden or gone views are skipped together with all their children, so the search only
        // matches what a user can see.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match is exact and case-sensitive; because the search is depth-first, the first
        // match in layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts that the activity's visible text views show, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with empty text are left out, so blank labels do not add empty strings to the
        // list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
