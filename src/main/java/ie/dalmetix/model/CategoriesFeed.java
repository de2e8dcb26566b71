package ie.dalmetix.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the parsed category list together with an id lookup map built from the same objects.
 */
public class CategoriesFeed extends BaseFeed {

    private static final String TAG = "CategoriesFeed";

    /**
     * Holds the categories data item
     */
    private CategoriesDataItem categoriesDataItem;
    
    /**
     * Holds a map of the categories by id
     */
    private HashMap<Integer, CategoryItem> categoriesMap = new HashMap<Integer, CategoryItem>();
    
    /**
     * Parse the JSON data to get the collection of categories
     *
     * @param data The data stream
     */
    @Override
    public synchronized void parseData(InputStream data) {
        Log.d(TAG, "parseData()");
        try {
            // Tell gson to parse the data
            categoriesDataItem = gson.fromJson(new BufferedReader(new InputStreamReader(data)), CategoriesDataItem.class);

            // Create hash map of categories by id
            categoriesMap.clear();
            // The map is cleared before it is rebuilt, so ids from an earlier payload are not kept
            // once this parse succeeds.
            if (categoriesDataItem != null && categoriesDataItem.data != null) {
                for (final CategoryItem categoryItem : categoriesDataItem.data) {
                    // If two categories share an id, the later one replaces the earlier in the
                    // map, while the list keeps both.
                    categoriesMap.put(categoryItem.id, categoryItem);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // notify observers that new content has been loaded
        setChanged();
        if (categoriesDataItem != null) {
            notifyObservers(categoriesDataItem.data);
        } else {
            Log.e(TAG, "categoriesDataItem: null");
            notifyObservers(null);
        }
    }

    /**
     * Return a collection of all the categories or null if there are none
     *
     * @return A collection of categories or null if there are none
     */
    public ArrayList<CategoryItem> getCategories() {
        return categoriesDataItem != null ? categoriesDataItem.data : null;
    }

    /**
     * Return the category that matches the id or null if it the matching category can not be found
     * 
     * @param id The category id
     * @return A category that matches the id or null if it the matching category can not be found
     */
    public CategoryItem getCategoryById(final int id) {
        // Null for an unknown id, and until a parse has filled the map.
        return categoriesMap.get(id);
    }

    /**
     * Return the number of categories that are currently selected
     *
     * @return The number of categories that are currently selected
     */
    public int getCategoriesSelectedCount() {
        // Returns 0 until a parse has produced a data list.
        int count = 0;
        if (categoriesDataItem == null || categoriesDataItem.data == null) {
            return count;
        }
        for (final CategoryItem categoryItem : categoriesDataItem.data) {
            if (categoryItem.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clear the cached category selections
     */
    public void clearCategorySelections() {
        // Null entries are skipped. The map and getCategories hold the same objects, so the reset
        // shows through both of them.
        if (categoriesDataItem == null || categoriesDataItem.data == null) {
            return;
        }
        for (final CategoryItem categoryItem : categoriesDataItem.data) {
            if (categoryItem != null) {
                categoryItem.selected = false;
            }
        }
    }
    
    /**
     * A class that encapsulates a JSON array of categories
     */
    private class CategoriesDataItem {
        ArrayList<CategoryItem> data;
    }
}
