package ie.dalmetix.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * Process-wide LRU bitmap cache whose limit is counted in bytes of bitmap memory.
 */
public class BitmapCacheManager {

    @SuppressWarnings("unused")
    private final static String TAG = BitmapCacheManager.class.getSimpleName();

    private static final int DEFAULT_MAX_MEMORY_PERCENTAGE = 10;

    ///////////////
    // Variables //

    private static BitmapCacheManager instance = null;
    // LRU Cache
    private LruCache<String, Bitmap> mMemoryCache = null;

    /**
     * The percentage only matters if it is set before the first getInstance call, because the
     * cache size is fixed when the cache is created.
     */
    private static int maxMemoryPercentage = DEFAULT_MAX_MEMORY_PERCENTAGE;

    /////////////////
    // Constructor //

    protected BitmapCacheManager() {
        // Exists to prevent instantiation.
    }

    ////////////////////////
    // Getter and Setters //

    // Singleton pattern

    public static synchronized BitmapCacheManager getInstance() {
        if (instance == null) {
            instance = new BitmapCacheManager();
            instance.createCache();
        }
        return instance;
    }

    ///////////////////////
    // Accesor and Mutor //
    public synchronized static void setMaxMemoryPercentage(int maxMemoryPercentage) {
        BitmapCacheManager.maxMemoryPercentage = maxMemoryPercentage;
    }

    ///////////
    // Cache //

    private void createCache() {
        // Get max available VM memory, exceeding this mount will throw an
        // OutOfMemory exception. Stored in bytes.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory());

        // Use maxMemoryPercentage of max memory
        final int cacheSize = (maxMemory / 100) * maxMemoryPercentage;

        // Capacity is (maxMemory / 100) * percentage bytes. Dividing first keeps the product
        // inside int. For example, 268435456 bytes at 10 gives 26843540 bytes, about 25.6 MiB.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            // LruCache drops an entry right away if it alone is larger than the whole capacity.
            @Override protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number
                // of items.
                return bitmap.getAllocationByteCount();
            }

            // Only logs. Nothing is recycled when an entry leaves the cache.
            @Override protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                Log.e(TAG, "entryRemoved(" + evicted + ", " + key + ")");
            }
        };
    }

    /*
     * Add the given bitmap to the memory cache
     * Note: if the given bitmap is NULL or the queryID in NULL
     * then the bitmap will NOT be added to the mem cache
     */
    public void addBitmapToMemoryCache(String queryID, Bitmap bitmap) {
        if (queryID != null && bitmap != null) {
            synchronized (this) {
                // An existing entry is never replaced. The first bitmap stored for a key stays
                // until it is evicted.
                if (!hasBitmapInMemCache(queryID)) mMemoryCache.put(queryID, bitmap);
            }
        }
    }

    /*
     * Get a bitmap with the given queryID from the memory cache or returns null
     * if not found queryID can be null
     */
    public synchronized Bitmap getBitmapFromMemCache(String queryID) {
        if (queryID != null) return mMemoryCache.get(queryID);
        return null;
    }

    /*
     * True only if the mem-cache contains the bitmap for the given queryID,
     * queryID can be null
     */
    public synchronized boolean hasBitmapInMemCache(String queryID) {
        // get() counts as a use, so this check also marks the entry as most recently used.
        if (queryID != null) return mMemoryCache.get(queryID) != null;
        return false;
    }
}
