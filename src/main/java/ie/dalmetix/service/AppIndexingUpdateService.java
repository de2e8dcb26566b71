/*
 * Rebuilds the on-device Firebase App Index of stations as queued background work. enqueueWork
 * schedules onHandleWork under a fixed job id. The handler walks each first-tier station from the
 * application and then that station's second-tier stations, turning each one into a simple
 * Indexable named by its title. It then clears the whole index and writes everything it collected
 * in one update. It returns early, leaving the existing index as it was, when the application
 * instance, the first-tier list or the index host URI is missing.
 */
package ie.dalmetix.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.renvolia.framework.utils.Utils;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.StationItem;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingUpdateService extends JobIntentService {

    private static final int UNIQUE_JOB_ID = 42;

    ///////////////////
    // Static Method //
    public static void enqueueWork(Context context) {
        enqueueWork(context, AppIndexingUpdateService.class, UNIQUE_JOB_ID, new Intent());
    }

    @Override protected void onHandleWork(@NonNull Intent intent) {

        final ArrayList<Indexable> stations = new ArrayList<>();

        final BaseApplication app = BaseApplication.getInstance();
        if (app == null) return;

        final List<StationItem> stationItems = app.getFirstTierStations();
        if (Utils.isEmpty(stationItems)) return;

        final String hostUri = app.getFirebaseIdxUriHost();
        if (hostUri == null) return;

        for (int i = 0; i < stationItems.size(); i++) {

            final StationItem stationItem = stationItems.get(i);
            if (stationItem != null) {

                // The URL is the host, then "stations", then the id, joined by slashes; host H and
                // id 7 give "H/stations/7".
                Indexable stationToIndex = Indexables.newSimple(stationItem.title, hostUri + "/" + "stations" + "/" + stationItem.id);
                stations.add(stationToIndex);

                // This list is read with size() and no null check, so getSecondTierStations has to
                // return an empty list, not null, for a station with no children.
                final List<StationItem> secondTierStationsItems = app.getSecondTierStations(stationItem.id);
                for (int j = 0; j < secondTierStationsItems.size(); j++) {
                    final StationItem secondTierStationItem = secondTierStationsItems.get(j);
                    if (secondTierStationItem != null) {
                        final Indexable secondTierStationToIndex = Indexables.newSimple(secondTierStationItem.title, hostUri + "/" + "stations" + "/" + secondTierStationItem.id);
                        stations.add(secondTierStationToIndex);
                    }
                }
            }
        }

        // removeAll runs before update so that stations no longer returned by the application drop
        // out of the index; if every item was null, the index is left empty.
        FirebaseAppIndex.getInstance().removeAll();

        if (stations.size() > 0) {

            Indexable[] stationArray = new Indexable[stations.size()];
            // The array is pre-sized to the list, so toArray fills it and returns that same array.
            stationArray = stations.toArray(stationArray);

            FirebaseAppIndex.getInstance().update(stationArray);
        }
    }
}
