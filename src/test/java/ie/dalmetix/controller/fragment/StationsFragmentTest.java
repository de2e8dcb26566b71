package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.time.ZoneId;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.model.ScheduleItem;
import ie.dalmetix.model.ShowItem;

/** The stations tab's carousel with what is on now, a station's schedule and a show from it. */
@RunWith(RobolectricTestRunner.class)
public class StationsFragmentTest {

    @Test
    public void carouselShowsOnNowAndTheScheduleOpensAShow() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_stations));

        StationsOnNowFragment panel = null;
        for (Fragment f : Screens.top(home).getChildFragmentManager().getFragments()) {
            if (f instanceof StationsOnNowFragment && f.getView().getVisibility() == View.VISIBLE) panel = (StationsOnNowFragment) f;
        }
        ScheduleItem onNow = BaseApplication.getInstance().scheduleFeed.getOnNow(panel.stationItem.id);
        ShowItem show = BaseApplication.getInstance().showsFeed.getShow(onNow.showId);
        assertEquals(show.title, ((TextView) panel.getView().findViewById(R.id.txtShow)).getText().toString());
        // the progress through the show by the London clock
        LocalTime now = LocalTime.now(ZoneId.of("Europe/London"));
        long start = now.getHour() * 60 + now.getMinute() - minutes(onNow.startTime);
        long length = minutes(onNow.endTime) - minutes(onNow.startTime);
        if (length <= 0) length += 24 * 60;
        if (start < 0) start += 24 * 60;
        int progress = ((ProgressBar) panel.getView().findViewById(R.id.prgOnNow)).getProgress();
        assertTrue(progress + " of " + onNow, Math.abs(progress - 100 * start / length) <= 2);

        // the panel opens the station's seven-day schedule; search looks in it
        panel.getView().performClick();
        AppDriver.settle(home);
        ScheduleFragment schedule = (ScheduleFragment) Screens.top(home);
        assertEquals(7, ((ViewPager) schedule.getView().findViewById(R.id.pgrScheduleDays)).getAdapter().getCount());
        home.findViewById(R.id.btnSearch).performClick();
        Intent search = driver.nextStarted();
        assertTrue(search.getStringExtra("url"), search.getStringExtra("url").contains(String.valueOf(panel.stationItem.id)));

        // a swipe to the next day, already made beside today's page, makes that day the current page
        ViewPager days = schedule.getView().findViewById(R.id.pgrScheduleDays);
        int today = days.getCurrentItem();
        days.setCurrentItem(today == 6 ? 5 : today + 1);
        AppDriver.settle(home);
        assertEquals(days.getCurrentItem(), ScheduleDayFragment.getInstance().getArguments().getInt("dayIdx"));
        days.setCurrentItem(today);
        AppDriver.settle(home);

        // today's page lists the show on now; a tap opens its page
        assertTrue(Screens.tap(schedule.getView(), show.title));
        AppDriver.settle(home);
        assertTrue(Screens.top(home) instanceof ShowFragment);
        assertTrue(AppDriver.texts(home).contains(show.title));
    }

    /** "HH:mm" as minutes of the day; a slot may end at "24:00". */
    private static long minutes(String time) {
        String[] hm = time.split(":");
        return Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1]);
    }
}
