/*
 * Parses a JSON "data" array of per-station schedules and indexes it by station id, keeping only
 * entries that have a station and a schedule. Lookups by station id read that index, which is
 * rebuilt on each parse; observers are notified after every parse with the raw array or null.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleFeed extends BaseFeed {

    private static final String TAG = ScheduleFeed.class.getSimpleName();

    private ScheduleDataItem scheduleDataItem;
    /**
     * Station id to its schedule; created once in the constructor and cleared and refilled on
     * parse, so a reference from getSchedule() stays current.
     */
    private HashMap<Integer, ScheduleStationItem> scheduleStationMap;

    public ScheduleFeed() {
        scheduleDataItem = null;
        scheduleStationMap = new HashMap<>();
    }

    @Override
    public synchronized void parseData(InputStream inputStream) {
        Log.d(TAG, "parseData()");

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            scheduleDataItem = gson.fromJson(reader, ScheduleDataItem.class);

            // Cleared only after fromJson returns, so a payload that fails to parse keeps the
            // previous index; a later entry with the same station id replaces an earlier one.
            scheduleStationMap.clear();
            if (scheduleDataItem != null && scheduleDataItem.data != null) {
                for (ScheduleStationItem scheduleStationItem : scheduleDataItem.data) {
                    // Entries without a station or without schedule data are left out, so
                    // hasSchedule returns false for them.
                    if (scheduleStationItem.station != null && scheduleStationItem.hasSchedule()) {
                        scheduleStationMap.put(scheduleStationItem.station.getId(), scheduleStationItem);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        setChanged();
        if (scheduleDataItem != null) {
            notifyObservers(scheduleDataItem.data);
        } else {
            Log.e(TAG, "streamsDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * The live index rather than a copy; its contents change when the next payload is parsed.
     */
    public HashMap<Integer, ScheduleStationItem> getSchedule() {
        return scheduleStationMap;
    }

    public ScheduleStationItem getSchedule(int id) {
        Log.d(TAG, "getSchedule(" + id + ")");

        return scheduleStationMap.get(id);
    }

    public boolean hasSchedule(int id) {
        Log.d(TAG, "hasSchedule(" + id + ")");

        return scheduleStationMap.containsKey(id);
    }

    /**
     * Null when the station has no indexed schedule; otherwise whatever that station's schedule
     * reports as on now.
     */
    public ScheduleItem getOnNow(int id) {
        ScheduleItem scheduleItem = null;

        if (scheduleStationMap.containsKey(id)) {
            scheduleItem = scheduleStationMap.get(id).getOnNow();
        }

        return scheduleItem;
    }

    private class ScheduleDataItem {
        ArrayList<ScheduleStationItem> data;
    }
}
