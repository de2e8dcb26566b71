/*
 * Parses a JSON payload whose "data" array holds recommendations, keeps it, and notifies observers
 * after every parse with the array or null. A type filter builds a new list of matching entries
 * from the kept array.
 */
package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RecommendationsFeed extends BaseFeed {

    private static final String TAG = RecommendationsFeed.class.getSimpleName();

    /**
     * Kept across parses; a parse that throws leaves the previous payload in place and observers
     * get its list again.
     */
    private RecommendationsDataItem recommendationsDataItem;

    @Override
    public synchronized void parseData(InputStream inputStream) {
        Log.d(TAG, "parseData()");

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            recommendationsDataItem = gson.fromJson(reader, RecommendationsDataItem.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        setChanged();
        if (recommendationsDataItem != null) {
            notifyObservers(recommendationsDataItem.data);
        } else {
            Log.e(TAG, "recommendationsDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * The kept list itself, or null before any payload has been parsed.
     */
    public ArrayList<RecommendationsItem> getRecommendations() {
        return recommendationsDataItem != null ? recommendationsDataItem.data : null;
    }

    /**
     * An item matches when its type occurs anywhere in the types string, as a substring test:
     * types "series,episodes" keeps items of type "series" and "episodes" but also "episode".
     * Always returns a new list, empty when nothing is parsed or nothing matches.
     */
    public ArrayList<RecommendationsItem> getRecommendationsByType(String types) {
        ArrayList<RecommendationsItem> recommendationsItems = new ArrayList<>();

        if (recommendationsDataItem != null) {
            for (RecommendationsItem recommendationsItem : recommendationsDataItem.data) {
                if (types.contains(recommendationsItem.type)) {
                    recommendationsItems.add(recommendationsItem);
                }
            }
        }

        return recommendationsItems;
    }

    /**
     * Gson maps the JSON "data" key onto this field by name.
     */
    private class RecommendationsDataItem {
        ArrayList<RecommendationsItem> data;
    }
}
