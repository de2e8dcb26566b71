/*
 * Checks the app-indexing path from broadcast to index. The update broadcast sent to the app's
 * package must leave one pending job with id 42. Running that job's work must then put one entry
 * in the in-memory FirebaseAppIndex for each first-tier station and for each of its second-tier
 * stations. The entries are read straight from the index's private list by reflection.
 */
package ie.dalmetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import ie.dalmetix.AppDriver;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.StationItem;

/** The system's index-update broadcast schedules the job that indexes every station. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingUpdateServiceTest {

    @Test
    public void updateBroadcastIndexesEveryStation() throws Exception {
        Activity home = new AppDriver().home();
        // setPackage keeps the broadcast to the app's own receivers, and settle lets them run
        // before the scheduler is read.
        home.sendBroadcast(new Intent(FirebaseAppIndex.ACTION_UPDATE_INDEX).setPackage(home.getPackageName()));
        AppDriver.settle(home);
        JobScheduler scheduler = (JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only jobs with id 42 are counted, so other pending jobs don't affect the check.
        assertEquals(1, scheduler.getAllPendingJobs().stream().filter(j -> j.getId() == 42).count());

        // The job as the system runs it
        Robolectric.buildService(AppIndexingUpdateService.class).create().get().onHandleWork(new Intent());
        // The index keeps its entries in a private field, so they are read by reflection after the
        // job's work has run.
        Field entries = FirebaseAppIndex.class.getDeclaredField("entries");
        entries.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<String> urls = ((List<Indexable>) entries.get(FirebaseAppIndex.getInstance())).stream()
                .map(Indexable::getUrl).collect(Collectors.toList());
        BaseApplication app = BaseApplication.getInstance();
        int expected = 0;
        // Each first-tier station adds itself plus its second-tier stations to the expected count;
        // only first-tier URLs are checked by value, as localhost/stations/<id>.
        for (StationItem station : app.getFirstTierStations()) {
            assertTrue(urls.contains("localhost/stations/" + station.id));
            expected += 1 + app.getSecondTierStations(station.id).size();
        }
        // Guards against passing when there are no stations and no entries.
        assertTrue(expected > 0);
        // Equal sizes rule out extra entries; two entries with the same URL can't both count,
        // since the index replaces an entry that has the same URL.
        assertEquals(expected, urls.size());
    }
}
