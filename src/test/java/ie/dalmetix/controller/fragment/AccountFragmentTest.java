/*
 * Opens the account screen from the home screen's nav button and walks through its links, reading
 * each started intent from the driver. The fragment is found in the home activity's fragment
 * manager and checked after a pause and resume with its visibility hint turned off. The rate and
 * share links are checked by the intents they start, and each policy link by the BrowserActivity
 * it opens, its title and the URL its WebView loaded.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BrowserActivity;
import stubs.server.ApiServer;

/**
 * The account screen, opened from the home screen: its resume, app links and policy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void resumesAndItsLinksOpenTheStoreTheShareSheetAndEachPolicyPage() {
        ApiServer.start().reset();
        Activity home = driver.home();
        home.findViewById(R.id.btnNav).performClick();
        AppDriver.settle(home);
        // The config's misc/showDeviceInfo is "true"
        assertTrue(AppDriver.texts(home).stream().anyMatch(text -> text.startsWith("Device:")));

        // The screen resumes with the app even while it is not the visible page
        Fragment account = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AccountFragment).findFirst().get();
        // With the visibility hint false, the resume below shows that the fragment still resumes
        // along with its activity.
        account.setUserVisibleHint(false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppDriver.settle(home);
        assertTrue(account.isResumed());

        AppDriver.clickText(home, home.getString(R.string.account_rate));
        // The rate link opens the store's market URI for this app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), driver.nextStarted().getDataString());
        AppDriver.clickText(home, home.getString(R.string.account_share));
        // Share goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, driver.nextStarted().getAction());

        // titles and pages are parallel arrays: each title's page is the entry at the same index.
        int[] titles = {R.string.terms_and_conditions, R.string.privacy_policy, R.string.cookie_policy, R.string.gdpr_compliance};
        String[] pages = {"terms", "privacy", "cookies", "gdpr"};
        for (int i = 0; i < titles.length; i++) {
            String title = home.getString(titles[i]);
            AppDriver.clickText(home, title);
            Activity page = driver.follow(driver.nextStarted());
            assertTrue(page instanceof BrowserActivity);
            assertTrue(AppDriver.texts(page).contains(title));
            WebView web = page.findViewById(R.id.webBrowser);
            // The shadow WebView records the last URL it loaded, so no page has to render.
            assertEquals("http://localhost:18089/pages/" + pages[i], shadowOf(web).getLastLoadedUrl());
            // Each page is closed before the next link is tapped, so the next click reaches home
            // again.
            page.findViewById(R.id.btnClose).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
