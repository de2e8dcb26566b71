/*
 * Hosts the downloads screen by inflating its layout, setting up a toolbar with a back arrow and
 * placing a DownloadsFragment as the root content, but only once the app framework reports itself
 * initialised. The toolbar nav button and the hardware back key follow the same rule: while the
 * fragment back stack holds more than one entry they pop it, otherwise they finish the activity.
 * The remaining lifecycle overrides only log and delegate to BaseActivity.
 */
package ie.dalmetix.controller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import ie.dalmetix.R;
import ie.dalmetix.controller.fragment.DownloadsFragment;

public class DownloadsActivity extends BaseActivity
{
    private static final String TAG = "DownloadsActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // With no initialised framework no layout is set here and tlbMain is not assigned, which
        // is why setToolbarNavIcon checks it for null.
        if (shuffleApp != null && shuffleApp.frameworkInitialised)
        {
            setContentView(R.layout.activity_downloads);

            // tlbMain must be assigned before initToolbar, which dereferences it straight away.
            tlbMain = (Toolbar) findViewById(R.id.tlbMain);

            initToolbar();

            final DownloadsFragment fragment =
                    DownloadsFragment.newInstance();

            setFragmentRoot(fragment, 0, false);
        }
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onPostCreate()");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
    }

    private void initToolbar()
    {
        tlbMain.setTitle("");
        setSupportActionBar(tlbMain);
        // The icon passed here does not matter, because the override below always shows the back
        // arrow.
        setToolbarNavIcon(R.drawable.button_arrowleft);

        // This looks the button up on the whole activity, while setToolbarNavIcon searches only
        // inside tlbMain.
        View btnNav = findViewById(R.id.btnNav);
        btnNav.setOnClickListener(onNavButtonListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first drops items added earlier so only the menu_empty entries remain, and
        // returning true keeps the menu shown.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    // Always shows the back arrow, whatever icon is requested
    @Override
    public void setToolbarNavIcon(int drawableId)
    {
        if (tlbMain != null)
        {
            final ImageButton btnNav = (ImageButton) tlbMain.findViewById(R.id.btnNav);

            if (btnNav != null)
            {
                btnNav.setImageResource(R.drawable.button_arrowleft);
                btnNav.setContentDescription(getString(R.string.talkback_nav_back_button));
            }
        }
    }

    public View.OnClickListener onNavButtonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d(TAG, "onNavButtonListener()");

            // For example, with 3 entries one pop leaves 2; with 2 the icon call runs and the pop
            // leaves 1; with 1 or 0 the activity finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            {
                if (getSupportFragmentManager().getBackStackEntryCount() == 2)
                {
                    // A different drawable is requested, but setToolbarNavIcon ignores it and
                    // keeps the back arrow.
                    setToolbarNavIcon(R.drawable.account_icon);
                }

                getSupportFragmentManager().popBackStackImmediate();
            }
            else
            {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }

        // Same stack rule as the nav button, without the icon call; returning true consumes the
        // key so the default back handling does not also run.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            getSupportFragmentManager().popBackStackImmediate();
        }
        else
        {
            finish();
        }

        return true;
    }
}
