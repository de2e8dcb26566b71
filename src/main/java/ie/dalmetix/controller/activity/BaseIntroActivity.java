/*
 * Runs the splash screen that starts the app framework, captures any incoming deep link, checks
 * the device location and then sends the user on to the main, onboarding or login screen. When the
 * framework is not yet set up, onCreate starts it with frameworkInitialisedListener, which on
 * success calls startMainActivity(false); that starts app setup and checkLocation in parallel. Two
 * flags, appInitialised and locationChecked, must both be set, by onAppInitialised and by the
 * location callbacks or a 5-second timer, before startIfInitialised routes the user, and the ready
 * flag makes that routing happen once. Anonymous sign-in goes through AFBAuth and comes back via
 * loginSignUpCallback to finishLogin.
 */
package ie.dalmetix.controller.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.activity.FrameworkActivity;
import com.renvolia.framework.firebaseauth.AFBAsyncTaskCallback;
import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.firebaseauth.firebase.AFBFirebase;
import com.renvolia.framework.firebaseauth.model.AFBUserType;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.view.TypefaceManager;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.DeepLinkManager;
import ie.dalmetix.model.ReportingManager;

import java.lang.ref.WeakReference;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Splash activity that acts as its own listener for app setup, Google API client connection and
 * location updates.
 */
public class BaseIntroActivity extends FrameworkActivity implements
                                                            BaseApplication.AppInitialisedListener,
                                                            GoogleApiClient.ConnectionCallbacks,
                                                            GoogleApiClient.OnConnectionFailedListener,
                                                            LocationListener,
                                                            Observer {

    private static final String TAG = BaseIntroActivity.class.getSimpleName();

    /**
     * Passed to the application as its app id in onCreate; stays null unless a subclass sets it,
     * for example in an overridden initConfig.
     */
    protected String appId = null;

    protected String appName = "";


    /**
     * Remote and bundled sources handed to the framework in onCreate; the base initConfig sets
     * only the station pair, so configUrl and configResId keep null and 0 unless a subclass fills
     * them.
     */
    protected String stationsUrl;
    protected String configUrl;
    protected static final String STATIONS_URL = "https://apps1.radio-data.example/start/network/stations/network_stations.xml";
    protected static final int STATIONS_RESOURCE_ID = R.raw.dalmetix_stations_v7_0;
    protected int stationsResId;
    protected int configResId;
    /**
     * Application singleton, refreshed from BaseApplication.getInstance() in onCreate and
     * startMainActivity.
     */
    public BaseApplication shuffleApp;
    /**
     * Set the first time startIfInitialised routes the user, so later calls from the timer or
     * location callbacks cannot launch a second screen.
     */
    private boolean ready = false;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code matched in onRequestPermissionsResult to tell the location permission answer
     * apart from any other request.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000;
    /**
     * How long onConnected waits for a fresh location fix before cancelLocationCheckTask gives up
     * and lets startup continue.
     */
    private static final int LOCATION_CHECK_TIMEOUT_MSEC = 5000;
    /**
     * Both flags must be true before startIfInitialised routes; locationChecked is set once
     * location is found, refused, unavailable or timed out, appInitialised by onAppInitialised.
     */
    private boolean locationChecked = false;
    private boolean appInitialised = false;

    /**
     * Current AFBAuth user, read in onCreate and replaced in loginAnonymously after logout;
     * handleGuestSignUpComplete completes sign-up for this object.
     */
    private AFBUserType user;
    /**
     * Weak handle to loginSignUpCallback given to AFBAuth; the strong field loginSignUpCallback
     * keeps the callback alive for as long as the activity lives.
     */
    private WeakReference<AFBAsyncTaskCallback<AFBAuth.AFBLoginSignUpResponse>> callbackWR;

    /**
     * Routes a login or sign-up result: success needs both no exception and a user, anything else
     * goes to the exception handler; a null response does nothing, so no screen is started.
     */
    protected void handleLoginSignUpResponse(AFBAuth.AFBLoginSignUpResponse response) {
        if(response != null) {
            if(response.e == null && response.user != null) {
                handleLoginSignUpComplete(response.user, response.type);
            } else {
                handleLoginSignUpException(response.e);
            }
        }
    }
    /**
     * Users whose provider is "firebase" are treated as guests and have their sign-up completed
     * first; any other provider goes straight to the main screen. A null user leaves the splash in
     * place.
     */
    protected void handleLoginSignUpComplete(AFBUserType user, AFBFirebase.AFBFirebaseLoginSignUpResponse.LoginOrSignUp loginOrSignUp) {
        if(user != null) {
            if (Utils.safeStringCompare(user.getProvider(), "firebase")) {
                Log.d(TAG, "AFB:- Guest sign up complete, finish login");
                handleGuestSignUpComplete();
            } else {
                Log.d(TAG, "AFB:- sign in complete finish login");
                finishLogin();
            }
        }
    }
    /**
     * Completes sign-up for the stored user field rather than the user from the response, then
     * opens the main screen.
     */
    protected void handleGuestSignUpComplete() {
        AFBAuth.getInstance().completeSignUpForAFBUser(user);
        finishLogin();
    }
    /**
     * Failure still ends in finishLogin, so the user reaches the main screen after a short toast
     * with the error text.
     */
    protected void handleLoginSignUpException(Exception e) {
        if(e != null) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        finishLogin();
    }

    /**
     * Every successful or failed sign-in path ends here by opening MainActivity.
     */
    protected void finishLogin() {
        Intent i = new Intent(this, MainActivity.class);
        Log.d(TAG, "Start Main Activity");
        startActivityOnUiThread(i);
    }

    /**
     * Decides on each creation whether to reuse an already started framework or start it, and
     * registers the stack-clearing receiver in both cases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // If the Activity is told to Exit, then exit
        if(getIntent().getBooleanExtra("Exit", false)) {
            Log.d(TAG, "Exiting...");

            // Returns before setContentView, so an activity started only to exit never builds its
            // layout or starts the framework.
            this.finish();
            return;
        }

        setContentView(R.layout.activity_intro);

        shuffleApp =   BaseApplication.getInstance();

        user = AFBAuth.getInstance().getAFBUser();
        // Must be created before any sign-in call in loginAnonymously, which passes callbackWR to
        // AFBAuth.
        callbackWR = new WeakReference<>(loginSignUpCallback);

        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        // Init the framework
        if(shuffleApp.frameworkInitialised) {
            // Framework is already initialised, don't show version num
            txtVersion.setText(null);
            // Framework is already up, so routing is done at once by startMainActivity(true)
            // without app setup or a location check.
            onFrameworkAlreadyInitialised();
        } else {
            // Start
            initConfig();
            // initConfig runs first so a subclass can set appId and the config and station sources
            // before they are handed to the application below.
            shuffleApp.appId = appId;

            // Registers the five font weights with TypefaceManager before any screen that uses
            // them is opened.
            TypefaceManager.addTypeface(getApplicationContext(), getString(R.string.font_bold));
            TypefaceManager.addTypeface(getApplicationContext(), getString(R.string.font_extra_bold));
            TypefaceManager.addTypeface(getApplicationContext(), getString(R.string.font_light));
            TypefaceManager.addTypeface(getApplicationContext(), getString(R.string.font_regular));
            TypefaceManager.addTypeface(getApplicationContext(), getString(R.string.font_semi_bold));




            // show the version num
            txtVersion.setText("v" + Utils.getVersionName(getApplicationContext(),  getClass()));



            // Change colour on progress spinner
            ProgressBar prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
            prgLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary),
                    PorterDuff.Mode.MULTIPLY);

            // The splash itself does not require a network connection.
            BaseApplication.getInstance().setNetworkRequired(false);


            /*
             * let's check if we need to open an url passed BY the activity
             * or BY the push notification
             */
            Intent startingIntent = getIntent();

            // Only the presence of the stored FCM token is logged, never its value.
            String fcmToken = app.settings.getString("SettingsFCMToken");
            Log.d(TAG, "fcmToken present: " + !TextUtils.isEmpty(fcmToken));

            if (getIntent().getExtras() != null) {
                Log.d(TAG, "getIntent().getExtras() != null");

                // Logs every extra; a null value throws on toString and is skipped by the empty
                // catch, so logging never stops startup.
                for (String key : getIntent().getExtras().keySet()) {
                    try {
                        Object value = getIntent().getExtras().get(key);
                        Log.d(TAG, "Key: " + key + " Value: " + value.toString());
                    } catch (Exception ex) {
                    }
                }
            }



            // A data Uri wins over notification extras, and the "url" extra wins over "app_url";
            // the chosen link is stored in DeepLinkManager and read later by startIfInitialised.
            if (startingIntent.getData() != null) {
                // started from an uri
                Log.d(TAG, "Starting from intent (" + startingIntent.getData().toString() + ")");

                DeepLinkManager.getInstance().setLink(getIntent().getData());

            } else if (startingIntent.hasExtra("url") || startingIntent.hasExtra("app_url")) {
                Log.d(TAG, "DEEP Starting from intent (Notification)");
                String url = startingIntent.getStringExtra("url");
                if (url == null) {
                    url = startingIntent.getStringExtra("app_url");
                }
                Log.d(TAG, "DEEP url: " + url);
                DeepLinkManager.getInstance().setLink(Uri.parse(url));

            } else {
                Log.d(TAG, "DEEP else");
            }

            // Sources must be set before initFramework, which reports back through
            // frameworkInitialisedListener.
            app.setConfigLocation(configUrl, configResId);
            app.setStationsLocation(stationsUrl, stationsResId);

            Log.d(TAG, "initFramework()");
            app.initFramework(frameworkInitialisedListener);
        }

        // Setup the Clear Activity Stack Receiver
        IntentFilter filter = new IntentFilter();
        // Other screens can send this local broadcast to close the splash; it is removed again in
        // onDestroy.
        filter.addAction("ie.dalmetix.ACTION_CLEAR_ACTIVITY_STACK");
        LocalBroadcastManager.getInstance(this).registerReceiver(clearActivityStackReceiver, filter);
    }

    /**
     * Finishes this activity when the clear-activity-stack broadcast arrives.
     */
    BroadcastReceiver clearActivityStackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive()");
            Log.d(TAG, "Closing Activity...");
            BaseIntroActivity.this.finish();
        }
    };

    /**
     * Releases the receiver and the location client; each release sits in its own try so a failure
     * in one does not skip the other.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clearActivityStackReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Stops updates before disconnecting, because removeLocationUpdates needs a connected
            // client.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
                mGoogleApiClient = null;
                mLocationRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLocationRequest = null;
        // Dropping the listener means a framework result that arrives after destruction no longer
        // reaches this activity.
        frameworkInitialisedListener = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");

        // Pairs with the screen-open event sent in onResume.
        ReportingManager.getInstance().analyticsScreenViewEvent();

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        ReportingManager.getInstance().analyticsScreenViewOpen("Splash_Page");

        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // On grant checkLocation runs again and now takes the permission-granted branch; on
            // denial or cancel (empty results) startup carries on with no location.
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    checkLocation();

                } else {
                    // permission denied

                    // Notify the location checked method
                    onLocationUpdate();
                }
                // Other request codes fall through and are ignored.
                return;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hook a subclass can override; the default routes at once with startMainActivity(true).
     */
    protected void onFrameworkAlreadyInitialised() {
        Log.d(TAG, "onFrameworkAlreadyInitialised()");
        startMainActivity(true);
    }

    /**
     * Subclasses can override this to set appId, configUrl and configResId as well; the base sets
     * only the bundled and remote station sources.
     */
    protected void initConfig() {
        Log.d(TAG, "initConfig()");

        stationsUrl = STATIONS_URL;
        stationsResId = STATIONS_RESOURCE_ID;
    }


    /**
     * With true, routes from stored settings at once: onboarding seen and verified login goes to
     * MainActivity, onboarding seen without login goes to login, onboarding not seen goes to
     * MainActivity. With false, starts app setup and the location check, whose results meet in
     * startIfInitialised.
     */
    protected void startMainActivity(boolean alreadyInitialised) {
        Log.d(TAG, "OUT startMainActivity(" + alreadyInitialised + ")");
        shuffleApp = BaseApplication.getInstance();

        // If the framework is already initialised, skip app init and the location check
        if(alreadyInitialised) {
            Log.d(TAG, "alreadyInitialised: true");
            // Check whether onboarding was shown and the user is logged in
            if(shuffleApp.settings.contains("OnboardingShown")) {
                if(AFBAuth.getInstance().isLoggedInAndVerified()) {
                    Intent i = new Intent(BaseIntroActivity.this, MainActivity.class);

                    Log.d(TAG, "Start Main Activity");
                    startActivityOnUiThread(i);
                } else {
                    Log.d(TAG, "Start Login Activity");
                    // The login process is started by the application and this activity is closed,
                    // so back does not return to the splash.
                    BaseApplication.getInstance().startLoginProcess(true);
                    this.finish();
                }
            } else {
                // Onboarding not shown yet, start the Main activity
                Intent i = new Intent(this, MainActivity.class);
                Log.d(TAG, "Start Main Activity");
                startActivityOnUiThread(i);
            }
        } else {
            Log.d(TAG, "alreadyInitialised: false");
            // Init the App singleton class
            shuffleApp.initApp(this);

            // Check if the user has granted the location permission
            checkLocation();
        }
    }

    /**
     * Called by each completion path; routes only when both flags are set and ready is still
     * false, so the later of onAppInitialised and the location result triggers routing and every
     * other call just logs.
     */
    private void startIfInitialised() {
        Log.d(TAG, "startIfInitialised()");

        if(!locationChecked) {
            Log.d(TAG, "locationChecked: " + locationChecked);
        }
        if(!appInitialised) {
            Log.d(TAG, "appInitialised: " + appInitialised);
        }

        if (locationChecked && appInitialised && !ready) {
            Log.d(TAG, "Ready");
            ready = true;

            // Check Deep Link Manager for a uri (via push notification)
            if (DeepLinkManager.getInstance().hasLink()) {
                // We got here because we came in from a deep link
                // Start the main activity
                ReportingManager.getInstance().analyticsAppLaunchEvent("Push");
                // A failure while reading the deep link URL only drops the analytics event; the
                // main screen still opens.
                try {
                    ReportingManager.getInstance().analyticsAppLaunchFromPushEvent(DeepLinkManager.getInstance().getDeepLink().getUrl());
                } catch (Exception ex) {
                }

                Intent i = new Intent(BaseIntroActivity.this, MainActivity.class);

                Log.d(TAG, "Start Main Activity");
                startActivityOnUiThread(i);


            } else {

                ReportingManager.getInstance().analyticsAppLaunchEvent("Launch");

                // Pick the home activity depending on whether the preferences were shown
                if(shuffleApp.settings.contains("PreferencesShown")) {
                    AFBAuth.getInstance().getAuthInit().setHomeActivityClass(MainActivity.class);
                } else {
                    AFBAuth.getInstance().getAuthInit().setHomeActivityClass(ManageStationsActivity.class);
                }

                // Counts this launch only on the normal, non-deep-link path.
                incrementAppLaunches();


                // Same routing as startMainActivity(true), except that a signed-out user is signed
                // in anonymously instead of always going to login, and first launch opens
                // onboarding.
                if(shuffleApp.settings.contains("OnboardingShown")) {
                    if(AFBAuth.getInstance().isLoggedInAndVerified()) {
                        Intent i = new Intent(BaseIntroActivity.this, MainActivity.class);

                        Log.d(TAG, "Start Main Activity");
                        startActivityOnUiThread(i);
                    } else {
                        // Only the package ie.dalmetix.bellavex sends a signed-out user to the
                        // login flow. Every other package signs in anonymously instead.
                        if (Utils.safeStringCompare(getPackageName(), "ie.dalmetix.bellavex")) {
                            Log.d(TAG, "Start Login Activity");
                            BaseApplication.getInstance().startLoginProcess(true);
                            this.finish();
                        } else {
                            Log.d(TAG, "Login Anonymously");
                            loginAnonymously();
                        }

                    }
                } else {
                    // Start Onboarding activity
                    shuffleApp.settings.set("OnboardingShown",true);
                    shuffleApp.settings.save();

                    Intent i = new Intent(this, InterestsActivity.class);
                    Log.d(TAG, "Start Onboarding Activity");
                    startActivityOnUiThread(i);
                }
            }
        } else {
            Log.d(TAG, "Not ready");
        }
        Log.d(TAG, "startIfInitialised() - DONE");
    }

    /**
     * An existing guest user is finished through handleLoginSignUpComplete at once; otherwise the
     * current session is logged out, a fresh user gets the "firebase" provider and AFBAuth signs
     * it up, answering through loginSignUpCallback.
     */
    public void loginAnonymously(){

        if(AFBAuth.getInstance().isCurrentUserUsingProvider("firebase")) {
            Log.d(TAG, "AFB:- login anonymously");
            handleLoginSignUpComplete(user, AFBFirebase.AFBFirebaseLoginSignUpResponse.LoginOrSignUp.LOGGED_IN);
        } else {
            Log.d(TAG, "AFB:- begin anonymous user sign up");
            AFBAuth.getInstance().logout();
            user = AFBAuth.getInstance().getAFBUser();

            user.setProvider("firebase");
            AFBAuth.getInstance().loginSignUpUser(user, callbackWR);
        }
    }

    /**
     * Adds one to the stored launch count and saves in the background; without settings nothing is
     * stored. A negative read is clamped first, for example -1 becomes 0 and is saved as 1, while
     * a stored 3 becomes 4.
     */
    private void incrementAppLaunches() {
        if(app == null || app.settings == null){
            return;
        }else{
        int appLaunches = getAppLaunches();
        if (appLaunches < 0) appLaunches = 0;
        int nrAppLaunches = appLaunches + 1;
        app.settings.set("app_launches", nrAppLaunches);
        app.settings.saveAsync();}
    }

    /**
     * Returns -1 when settings are not available, which incrementAppLaunches treats as zero.
     */
    private int getAppLaunches() {
        if(app == null || app.settings == null){
            return -1;
        }
        return app.settings.getInt("app_launches");
    }

    /**
     * Location Updated Functions
     */
    public void checkLocation() {

        // Check for location access
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if(isLocationEnabled(this)) {

                // The client reports to this activity through onConnected, onConnectionSuspended
                // and onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                mGoogleApiClient.connect();

            } else {
                onLocationUpdate();
            }
        } else {
            // Permission is not granted
            if (Build.VERSION.SDK_INT >= 23) {
                // Runtime permission requests exist only from API 23; the answer arrives in
                // onRequestPermissionsResult. Older devices that lack the permission skip location
                // entirely.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {
                onLocationUpdate();
            }
        }
    }

    // If GPS is disabled then getting the permission isn't very useful
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * Low-power updates at a 10000 ms (10 second) interval; in practice only the first update
     * matters, since onLocationChanged stops updates and disconnects.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(10000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    /**
     * Errors are logged and ignored, so callers can always go on to disconnect.
     */
    protected void stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * GoogleApiClient Methods
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected()");

        if(app != null) {
            createLocationRequest();

            try {
                // First try to get the last known location
                Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (mLastLocation != null) {
                    // Store the last known location
                    app.currentLocation = mLastLocation;

                    // Notify the location checked method
                    onLocationUpdate();
                } else {

                    // The timer is armed before the request so it is in place even if an update
                    // arrives at once.
                    setLocationCheckTimer();

                    // Otherwise start the LocationRequest
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            mGoogleApiClient, mLocationRequest, this);

                }
            } catch (SecurityException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.printStackTrace();

                // Notify the location checked method
                onLocationUpdate();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onConnectionSuspended(" + cause + ")");

        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Notify the location checked method
        onLocationUpdate();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed(" + result.toString() + ")");

        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Notify the location checked method
        onLocationUpdate();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged()");

        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Store the current location
        app.currentLocation = location;

        // Notify the location checked method
        onLocationUpdate();
    }

    /**
     * Single finishing point for all location paths; cancels the timeout, sends the stored
     * location to aim analytics when that is on, sets locationChecked and tries to route. Once
     * locationChecked is set, later calls only clear the timer.
     */
    protected void onLocationUpdate() {
        Log.d(TAG, "onLocationUpdate()");

        // Remove the auto cancel callback method
        handler.removeCallbacks(cancelLocationCheckTask);

        if (!locationChecked) {
            if (app.currentLocation != null) {
                if (app.analytics.useAimAnalytics) {
                    // Report location update to aim analytics
                    app.analytics.aimAnalytics.locationUpdate(app.currentLocation);
                }

                Log.d(TAG, "Location stored");

                // Notify the startActivity method
                locationChecked = true;
                startIfInitialised();
            } else {
                // Notify the startActivity method
                locationChecked = true;
                startIfInitialised();
            }
        }
    }

    /**
     * Timeout body that ends the location check without a fix so startup does not wait on location
     * updates; the ready flag in startIfInitialised keeps a late onLocationUpdate from routing
     * twice.
     */
    private Runnable cancelLocationCheckTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "cancelLocationCheckTask()");

            if(handler != null) {
                // Remove any pending run of this task
                handler.removeCallbacks(cancelLocationCheckTask);
            }

            // Notify the startActivity method
            locationChecked = true;
            startIfInitialised();
        }
    };

    /**
     * Replaces any pending timeout so only one 5-second countdown runs; with no handler, no
     * timeout is set.
     */
    protected void setLocationCheckTimer() {
        Log.d(TAG, "setLocationCheckTimer()");
        if(handler != null) {
            // Remove any previous LocationCheckTimer
            handler.removeCallbacks(cancelLocationCheckTask);

            // Set the new timer
            handler.postDelayed(cancelLocationCheckTask, LOCATION_CHECK_TIMEOUT_MSEC);
        }
    }

    /**
     * Posts the start onto the inherited handler so callbacks from other threads open screens on
     * its thread; without a handler it starts the activity directly.
     */
    private void startActivityOnUiThread(final Intent intent) {
        Log.d(TAG, "startActivityOnUiThread()");

        if (handler != null) {
            Log.d(TAG, "handler != null");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            });
        } else {
            Log.e(TAG, "handler == null");

            startActivity(intent);
        }
    }

    /**
     * Receives the framework start result: success continues with startMainActivity(false), an OTA
     * update passes its JSON data to the download, no network shows the error dialog, and an
     * unexpected error shows a toast and closes the splash.
     */
    private MainApplication.FrameworkInitialisedListener frameworkInitialisedListener = new MainApplication.FrameworkInitialisedListener() {
        @Override
        public void onFrameworkInitialised(MainApplication.InitStatus status, Object data) {
            switch (status) {
                case STATUS_INITIALISED:
                    // framework is initialised - call the start activity method
                    startMainActivity(false);
                    break;
                case STATUS_OTA_UPDATE_AVAILABLE:
                    // let's download the apk file
                    downloadUpdatedApk((JSONObject) data);
                    break;
                case STATUS_NO_NETWORK:
                    showNetworkErrorDialog();
                    break;
                case STATUS_UNEXPECTED_ERROR:
                    try {
                        // The toast is posted to the UI thread because this callback may arrive on
                        // another thread; both catches keep a toast failure from stopping
                        // finish().
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(BaseIntroActivity.this,
                                            R.string.error_during_startup,
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    } catch (Exception ignored) {

                    }
                    BaseIntroActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private static final Uri TEST_DEEP_LINK_BASE = Uri.parse("shuffle://");
    private static final Uri TEST_DEEP_LINK_STATION = Uri.parse("shuffle://stations/5");
    private static final Uri TEST_DEEP_LINK_DISCOVER = Uri.parse("shuffle://discover");
    private static final Uri TEST_DEEP_LINK_STATIONS = Uri.parse("shuffle://stations");
    private static final Uri TEST_DEEP_LINK_PODCASTS = Uri.parse("shuffle://podcast");
    private static final Uri TEST_DEEP_LINK_MUSIC = Uri.parse("shuffle://music");
    private static final Uri TEST_DEEP_LINK_PODCAST_SERIES = Uri.parse("shuffle://podcast/1");
    private static final Uri TEST_DEEP_LINK_PODCAST_EPISODE = Uri.parse("shuffle://podcast/1/12");
    private static final Uri TEST_DEEP_LINK_SHOW = Uri.parse("shuffle://show/1");
    private static final Uri TEST_DEEP_LINK_SHOW_LISTEN_BACK = Uri.parse("shuffle://show/1/51");
    private static final Uri TEST_DEEP_LINK_APP_LISTING = Uri.parse("shuffle://applisting");
    private static final Uri TEST_DEEP_LINK_PICK = Uri.parse("shuffle://pick");
    private static final Uri TEST_DEEP_LINK_WEB = Uri.parse("shuffle://web?url=https%3A%2F%2Fgoogle.com");
    private static final Uri TEST_DEEP_LINK_URL = Uri.parse("https://google.com");

    @Override
    public void onAppInitialised() {
        Log.d(TAG, "onAppInitialised()");

        appInitialised = true;
        startIfInitialised();
    }

    /**
     * Strong reference that keeps the callback behind callbackWR alive; passes each AFBAuth result
     * on to handleLoginSignUpResponse.
     */
    private AFBAsyncTaskCallback<AFBAuth.AFBLoginSignUpResponse> loginSignUpCallback = new AFBAsyncTaskCallback<AFBAuth.AFBLoginSignUpResponse>() {
        @Override
        public void onAsyncComplete(AFBAuth.AFBLoginSignUpResponse response) {
            handleLoginSignUpResponse(response);
        }
    };
}
