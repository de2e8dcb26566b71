/*
 * Builds the account screen. It shows the user's name and email or a sign-in button, two download
 * switches, buttons for the manage screens, and info buttons that open the store, share the app,
 * or open a browser page whose address comes from the global config feed. onCreateView looks up
 * each view and attaches the listener fields. onResume reports the screen view and calls
 * initForCurrentUser, which reads the sign-in state from AFBAuth and shows, hides, enables or
 * disables controls to match. The switch listeners and sign-out change stored state and then call
 * initForCurrentUser, so the screen is redrawn from the new state. shuffleApp, rootView and
 * parentActivity are inherited from BaseFragment.
 */
package ie.dalmetix.controller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvolia.framework.firebaseauth.AFBAuth;
import com.renvolia.framework.view.AimButton;
import com.renvolia.framework.view.AimTextView;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.BrowserActivity;
import ie.dalmetix.controller.activity.ManageInterestsActivity;
import ie.dalmetix.controller.activity.ManageStationsActivity;
import ie.dalmetix.controller.activity.ManageSubscriptionsActivity;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.ShuffleUser;

import java.util.ArrayList;

public class AccountFragment extends BaseFragment
{
    /**
     * Tag for every Log.d call in this class.
     */
    private static final String TAG = "AccountFragment";

    // Layouts
    private ViewGroup lytUserInfo;
    /**
     * Its descendants are enabled or disabled together by enableControls, and it is dimmed to half
     * opacity while signed out.
     */
    private ViewGroup lytSettings;

    // Sign in/out buttons
    private AimButton btnSignIn;
    private LinearLayout btnSignOut;

    // User info text views
    private AimTextView txtVwUserName;
    private AimTextView txtVwUserEmail;

    // Navigation buttons
    private LinearLayout btnManageInterests;
    private LinearLayout btnManageStations;
    private LinearLayout btnManageSubscriptions;

    // Download on mobile switch
    private SwitchCompat swiDownloadOnMobile;

    // Download auto delete switch
    private SwitchCompat swiDownloadAutoDelete;

    // Info buttons
    private AimButton btnRate;
    private AimButton btnShare;
    private AimButton btnTerms;
    private AimButton btnPrivacy;
    private AimButton btnCookie;
    private AimButton btnGdpr;

    // ----------------------------------------------------------------------
    //region Lifecycle methods
    // ----------------------------------------------------------------------

    /**
     * Create a new instance of AccountFragment
     */
    public static AccountFragment newInstance()
    {
        // An empty bundle is still set, so getArguments returns a bundle rather than null for this
        // instance.
        AccountFragment fragment = new AccountFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return (fragment);
    }

    /**
     * Create a new instance of AccountFragment, with series items
     *
     * @param  seriesItems   The fragments' collection of SeriesItem objects
     * @param  title         The fragments' title
     * @param  titleImageUrl The fragments' title image url
     */
    public static AccountFragment newInstance(ArrayList<SeriesItem> seriesItems, String title, String titleImageUrl)
    {
        // The series list is stored as a Serializable. titleImageUrl is only stored when non-null,
        // so otherwise the key is absent.
        AccountFragment fragment = new AccountFragment();

        Bundle args = new Bundle();
        args.putSerializable("seriesItems", seriesItems);
        args.putString("title", title);
        if(titleImageUrl != null) { args.putString("titleImageUrl", titleImageUrl); }
        fragment.setArguments(args);

        return (fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView must be set before the lookups below and before updateDeviceInfo, which finds
        // its text view through it.
        rootView = inflater.inflate(R.layout.fragment_account, container, false);

        Bundle args = getArguments();

        lytUserInfo = (ViewGroup) rootView.findViewById(R.id.lytUserInfo);
        lytSettings = (ViewGroup) rootView.findViewById(R.id.lytSettings);

        btnSignIn = (AimButton) rootView.findViewById(R.id.btnSignIn);
        // The listeners are fields, created when the fragment object is constructed, so they
        // already exist when they are attached here.
        btnSignIn.setOnClickListener(onSignInButtonListener);

        btnSignOut = (LinearLayout) rootView.findViewById(R.id.btnSignOut);
        btnSignOut.setOnClickListener(onSignOutButtonListener);

        txtVwUserName  = (AimTextView) rootView.findViewById(R.id.txtVwUserName);
        txtVwUserEmail = (AimTextView) rootView.findViewById(R.id.txtVwUserEmail);

        btnManageInterests = (LinearLayout) rootView.findViewById(R.id.btnManageInterests);
        btnManageInterests.setOnClickListener(onManageInterestsButtonListener);

        btnManageStations = (LinearLayout) rootView.findViewById(R.id.btnManageStations);
        btnManageStations.setOnClickListener(onManageStationsButtonListener);

        btnManageSubscriptions = (LinearLayout) rootView.findViewById(R.id.btnManageSubscriptions);
        btnManageSubscriptions.setOnClickListener(onManageSubscriptionsButtonListener);

        swiDownloadOnMobile = (SwitchCompat) rootView.findViewById(R.id.swiDownloadOnMobile);
        // The switch listeners are attached before onResume calls initForCurrentUser, so the
        // checked states set there fire them when a state changes.
        swiDownloadOnMobile.setOnCheckedChangeListener(onDownloadOnMobileSwitchListener);

        swiDownloadAutoDelete = (SwitchCompat) rootView.findViewById(R.id.swiDownloadAutoDelete);
        swiDownloadAutoDelete.setOnCheckedChangeListener(onDownloadAutoDeleteSwitchListener);

        btnRate = (AimButton) rootView.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(onRateButtonListener);

        btnShare = (AimButton) rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(onShareButtonListener);

        btnTerms = (AimButton) rootView.findViewById(R.id.btnTerms);
        btnTerms.setOnClickListener(onTermsButtonListener);

        btnPrivacy = (AimButton) rootView.findViewById(R.id.btnPrivacy);
        btnPrivacy.setOnClickListener(onPrivacyButtonListener);

        btnCookie = (AimButton) rootView.findViewById(R.id.btnCookie);
        btnCookie.setOnClickListener(onCookieButtonListener);

        btnGdpr = (AimButton) rootView.findViewById(R.id.btnGdpr);
        btnGdpr.setOnClickListener(onGdprButtonListener);

        // The device info text stays in its layout state unless the config feed turns it on.
        updateDeviceInfo();

        ((BaseActivity) getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_account_title);

        return (rootView);
    }

    @Override
    public void onPause()
    {
        // The nav bar is tinted before super.onPause runs.
        Log.d(TAG, "onPause()");

        // Tint nav bar
        tintNavBar();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");

        // Report event to the analytics libs
        ReportingManager.getInstance().analyticsScreenViewOpen("Account_Page");

        // This runs on every resume, so a sign-in or sign-out made on another screen shows when
        // the user returns.
        initForCurrentUser();

        super.onResume();

        // When the fragment is not visible to the user, it returns before untinting, so the nav
        // bar keeps its tint.
        if(!getUserVisibleHint())
        {
            return;
        }

        // Untint nav bar
        untintNavBar();
    }

    //endregion

    @Override
    protected void setToolbarNavIcon()
    {
        // Does nothing while parentActivity is null.
        if(parentActivity != null) parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
    }

    // ----------------------------------------------------------------------
    //region Other methods
    // ----------------------------------------------------------------------
    private void initForCurrentUser()
    {
        // Get a handle on the current user
        ShuffleUser afbUser = (ShuffleUser) AFBAuth.getInstance().getAFBUser();

        // Is the user signed in?
        if( (!AFBAuth.getInstance().isLoggedInAndVerified() &&
            !AFBAuth.getInstance().isLoggedInButNotVerified()) ||
            afbUser == null)
        {
            // The user counts as signed out when neither login state holds or the user object is
            // null. A user who is logged in but not verified gets the full signed-in screen.
            lytSettings.setAlpha(0.5f);
            enableControls(lytSettings, false);

            lytUserInfo.setVisibility(View.INVISIBLE);
            btnSignIn.setVisibility(View.VISIBLE);

            // Changing a switch's state here fires its listener, which saves the new value and
            // calls this method again. The second pass sets the same states, so no further change
            // fires. In this branch, a stored true is therefore saved as false.
            swiDownloadOnMobile.setChecked(false);
            swiDownloadAutoDelete.setChecked(false);
        }
        else
        {
            lytSettings.setAlpha(1f);
            enableControls(lytSettings, true);

            lytUserInfo.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.INVISIBLE);
            // The name is the first and last name joined by one space.
            txtVwUserName.setText(afbUser.first_name + " " + afbUser.last_name);
            txtVwUserEmail.setText(afbUser.email);

            // These keys are the same ones the switch listeners write, so the switches show the
            // last saved choice.
            swiDownloadOnMobile.setChecked(shuffleApp.settings.getBoolean("SettingsDownloadOnMobile"));
            swiDownloadAutoDelete.setChecked(shuffleApp.settings.getBoolean("SettingsDownloadAutoDelete"));
        }
    }

    private void updateDeviceInfo()
    {
        // It continues only when misc/showDeviceInfo exists and equals the exact string "true".
        // Any other value, for example "TRUE", leaves the view hidden.
        if(!shuffleApp.globalConfigFeed.hasValue("misc", "showDeviceInfo") ||
           !shuffleApp.globalConfigFeed.getValue("misc", "showDeviceInfo").equals("true"))
        {
            return;
        }

        // Grab a handle on the device info view
        TextView txtDeviceInfo = (TextView) rootView.findViewById(R.id.txtDeviceInfo);
        txtDeviceInfo.setVisibility(View.VISIBLE);

        // Populate attributes
        if (txtDeviceInfo != null)
        {
            try
            {
                // Device details
                String manufacturer = Build.MANUFACTURER;
                String model        = Build.MODEL;

                // Display details
                DisplayMetrics displayMetrics   = getResources().getDisplayMetrics();
                // dp = px / density: 1080 px at density 3.0 gives 360 dp. The (int) casts below
                // drop any fraction.
                float          screenWidthDp    = displayMetrics.widthPixels / displayMetrics.density;
                float          screenHeightDp   = displayMetrics.heightPixels / displayMetrics.density;

                // Show device and display details
                txtDeviceInfo.setText(
                    "Device:" + "\n" +
                    manufacturer + " " + model + "\n" +
                                displayMetrics.widthPixels + "x" +
                                displayMetrics.heightPixels + "px" + " (" +
                                (int)screenWidthDp + "x" +
                                (int)screenHeightDp + "dp)");
            }
            catch (Error | Exception err)
            {
                // Any failure is ignored. The view stays visible with whatever text it had.
                ;
            }
        }
    }

    private void enableControls(ViewGroup lyt, boolean isEnabled)
    {
        // Walks the tree depth-first and changes every descendant, but not lyt itself.
        for(int i = 0; i < lyt.getChildCount(); i++)
        {
            View v = lyt.getChildAt(i);
            v.setEnabled(isEnabled);
            if(v instanceof ViewGroup)
            {
                enableControls((ViewGroup) v, isEnabled);
            }
        }
    }

    //endregion

    // ----------------------------------------------------------------------
    //region Listeners
    // ----------------------------------------------------------------------

    // Sign in buttons
    public View.OnClickListener onSignInButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onSignInButtonListener()");

            // Without the application object there is nothing to start, so the tap is ignored.
            if(shuffleApp == null) { return; }

            Bundle data = new Bundle();
            // Tells the login process that it was started from the account screen.
            data.putBoolean("started_from_account", true);

            shuffleApp.startLoginProcess(true, data);
        }
    };

    // Sign out button
    public View.OnClickListener onSignOutButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onSignOutButtonListener()");

            // logout must run before initForCurrentUser, so the redraw sees the signed-out state.
            if(shuffleApp == null) { return; }

            // Log the user out
            shuffleApp.logout();

            // Update all visual elements
            initForCurrentUser();
        }
    };

    // Manage interests button
    public View.OnClickListener onManageInterestsButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Log.d(TAG, "onManageInterestsButtonListener()");

            // The manage screens run as separate activities. When the user comes back, onResume
            // redraws this screen.
            Intent intent = new Intent(getActivity(), ManageInterestsActivity.class);
            startActivity(intent);
        }
    };

    // Manage Stations button
    public View.OnClickListener onManageStationsButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Log.d(TAG, "onManageStationsButtonListener()");

            Intent intent = new Intent(getActivity(), ManageStationsActivity.class);
            startActivity(intent);
        }
    };

    // Manage Subscriptions button
    public View.OnClickListener onManageSubscriptionsButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Log.d(TAG, "onManageSubscriptionsButtonListener()");

            Intent intent = new Intent(getActivity(), ManageSubscriptionsActivity.class);
            startActivity(intent);
        }
    };

    // Download on mobile data switch
    public CompoundButton.OnCheckedChangeListener onDownloadOnMobileSwitchListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            Log.d(TAG, "onDownloadOnMobileSwitchListener()");

            // Each change is saved at once, so the choice persists even if the screen is closed
            // right after.
            shuffleApp.settings.set("SettingsDownloadOnMobile", isChecked);
            shuffleApp.settings.save();
            // Redraws the screen from the saved state. The re-entry this causes is described in
            // initForCurrentUser.
            initForCurrentUser();

            // Report analytics event
            ReportingManager.getInstance().analyticsDataUsageEvent(isChecked);
        }
    };

    // Download auto delete switch
    public CompoundButton.OnCheckedChangeListener onDownloadAutoDeleteSwitchListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            Log.d(TAG, "onDownloadAutoDeleteSwitchListener()");

            // Saved and redrawn the same way as the mobile download switch, but with no analytics
            // event.
            shuffleApp.settings.set("SettingsDownloadAutoDelete", isChecked);
            shuffleApp.settings.save();
            initForCurrentUser();
        }
    };

    // Rate the app button
    public View.OnClickListener onRateButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onRateButtonListener()");

            // The app's own package name picks the store listing to open.
            String packageName = shuffleApp.getPackageName();
            try
            {
                // The market: scheme needs an app that handles it. If none does,
                // ActivityNotFoundException is thrown.
                startActivity(new Intent(Intent.ACTION_VIEW,
                                         Uri.parse("market://details?id=" + packageName)));
            }
            catch (ActivityNotFoundException anfe)
            {
                // The fallback opens the same listing as a web page over https.
                startActivity(new Intent(Intent.ACTION_VIEW,
                                         Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    };

    // Share button
    public View.OnClickListener onShareButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onShareButtonListener()");

            ShareManager.getInstance().share();
        }
    };

    // Terms and Conditions button
    public View.OnClickListener onTermsButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onTermsButtonListener()");

            // BrowserActivity receives a title and a url extra. The address is read from the
            // config feed's urls section on each tap, so the current config value is used.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Log.d(TAG, "termsUrl: " + shuffleApp.globalConfigFeed.getValue("urls", "termsUrl"));
            intent.putExtra("title", getString(R.string.terms_and_conditions));
            intent.putExtra("url", shuffleApp.globalConfigFeed.getValue("urls", "termsUrl"));
            startActivity(intent);
        }
    };

    // Privacy policy button
    public View.OnClickListener onPrivacyButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onPrivacyButtonListener()");

            // Same pattern as the terms button, with the privacyUrl config key.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Log.d(TAG, "privacyUrl: " + shuffleApp.globalConfigFeed.getValue("urls", "privacyUrl"));
            intent.putExtra("title", getString(R.string.privacy_policy));
            intent.putExtra("url", shuffleApp.globalConfigFeed.getValue("urls", "privacyUrl"));
            startActivity(intent);
        }
    };

    // Cookie policy button
    public View.OnClickListener onCookieButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onCookieButtonListener()");

            // Same pattern as the terms button, with the cookieUrl config key.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Log.d(TAG, "cookieUrl: " + shuffleApp.globalConfigFeed.getValue("urls", "cookieUrl"));
            intent.putExtra("title", getString(R.string.cookie_policy));
            intent.putExtra("url", shuffleApp.globalConfigFeed.getValue("urls", "cookieUrl"));
            startActivity(intent);
        }
    };

    // Gdpr button
    public View.OnClickListener onGdprButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onGdprButtonListener()");

            // Same pattern as the terms button, with the gdprUrl config key.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            Log.d(TAG, "gdprUrl: " + shuffleApp.globalConfigFeed.getValue("urls", "gdprUrl"));
            intent.putExtra("title", getString(R.string.gdpr_compliance));
            intent.putExtra("url", shuffleApp.globalConfigFeed.getValue("urls", "gdprUrl"));
            startActivity(intent);
        }
    };

    //endregion
}
