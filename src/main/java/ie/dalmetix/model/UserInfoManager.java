/*
 * Stores the user's subscribed series, downloaded podcasts and recent searches in a local SQLite
 * database, and maps rows to and from SeriesItem, PodcastItem and RecentSearchItem objects.
 * getInstance hands out one shared instance and also opens or reopens the writable connection kept
 * in db. Every query method uses that field, so after closeDb another getInstance or openDb must
 * come before further calls. Readers fetch rows with SELECT * and read columns by position, so
 * they depend on the column order fixed by the create methods. Read and write failures are logged
 * and swallowed, giving empty lists, null, false or -1 instead.
 */
package ie.dalmetix.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.utils.BellaVexFileDownloadManager;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager extends SQLiteOpenHelper {

	private static final String TAG = UserInfoManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call; later calls ignore their context argument.
	 */
	private static UserInfoManager instance;

	private final static String DATABASE_NAME = "shuffle";
	/**
	 * Schema version before share_url existed; onUpgrade treats only this version as one it can
	 * migrate in place.
	 */
	private final static int DATABASE_VERSION_1_0 = 9;
	private final static int DATABASE_VERSION_1_1 = 10; // added share_url
														// column

	private SQLiteDatabase db = null;

	private static final String TABLE_SUBSCRIBED_SERIES = "subscribed_series";
	private static final String TABLE_DOWNLOADED_PODCASTS = "downloaded_podcasts";
	private static final String TABLE_RECENT_SEARCHES = "recent_searches";
	private static final String TABLE_RECENT_SEARCHES_PODCASTS = "recent_searches_podcasts";

	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_IMAGE_URL = "image_url";
	public static final String KEY_LOGO_URL = "logo_url";
	public static final String KEY_AUDIO_URL = "audio_url";
	public static final String KEY_TAGS = "tags";
	public static final String KEY_PRESENTERS = "presenters";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DURATION_SECONDS = "duration_seconds";
	public static final String KEY_PUBLISHED_AT = "published_at";
	public static final String KEY_SHOW_ID = "show_id";
	public static final String KEY_STATION_ID = "station_id";
	public static final String KEY_SERIES_ID = "series_id";
	public static final String KEY_CATEGORY_ID = "category_id";
	public static final String KEY_PUBLISHER_ID = "publisher_id";
	public static final String KEY_IS_EXPLICIT = "is_explicit";

	public static final String KEY_AUTO_DOWNLOAD = "auto_download";
	public static final String KEY_NOTIFICATIONS = "notifications";

	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_SHARE_URL = "share_url";
	public static final String KEY_TIMESTAMP = "timestamp";

	public UserInfoManager(Context context) {
		// Always asks for the current version, so an older database file triggers onUpgrade and a
		// missing one triggers onCreate when the connection is first opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION_1_1);
	}

	/**
	 * Get an instance of UserInfoManager. If the SQLiteDatabase is null, it
	 * will open it.
	 * 
	 * @param context
	 *            Context
	 * @return UserInfoManager
	 */
	public static synchronized UserInfoManager getInstance(Context context) {
		if (instance == null)
			instance = new UserInfoManager(context);
		// Runs on every call, not just the first, so a connection dropped by closeDb is reopened
		// here.
		instance.openDb();
		return instance;
	}

	public void openDb() {
		Log.d(TAG, "openDb()");
		if (db == null) {
			// onCreate or onUpgrade run inside this call when the file is new or older than the
			// current version.
			db = this.getWritableDatabase();
		}
	}

	public void closeDb() {
		if (db != null) {
			db.close();
			// Nulling the field lets openDb reopen later; until then the other methods have no
			// connection to use.
			db = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate()");

		// Two tables share the podcast layout: one for downloads and one for podcast details of
		// recent searches.
		createSubsTable(db);
		createPodcastsTable(db, TABLE_DOWNLOADED_PODCASTS);
		createRecentSearchesTable(db);
		createPodcastsTable(db, TABLE_RECENT_SEARCHES_PODCASTS);
	}

	/**
	 * This column order is what populateSeries reads by index, from id at 0 through share_url at
	 * 11, with timestamp at 10 skipped.
	 */
	private void createSubsTable(SQLiteDatabase db) {
		String subscribedSeriesCreateSql = "CREATE TABLE " + TABLE_SUBSCRIBED_SERIES + "(" 
				+ KEY_ID + " INTEGER PRIMARY KEY," 
				+ KEY_TITLE + " STRING," 
				+ KEY_DESCRIPTION + " STRING," 
				+ KEY_LOGO_URL + " STRING," 
				+ KEY_SHOW_ID + " INTEGER," 
				+ KEY_STATION_ID + " INTEGER," 
				+ KEY_CATEGORY_ID + " INTEGER," 
				+ KEY_PUBLISHER_ID + " INTEGER," 
				+ KEY_AUTO_DOWNLOAD + " INTEGER,"
				+ KEY_NOTIFICATIONS + " INTEGER,"
				+ KEY_TIMESTAMP + " INTEGER,"
				+ KEY_SHARE_URL + " STRING)";
		Log.d(TAG, "subscribedSeriesCreateSql: " + subscribedSeriesCreateSql);
		db.execSQL(subscribedSeriesCreateSql);
	}

	/**
	 * Holds one row per id with the kind of item and the time it was searched; getRecentSearches
	 * reads id at index 0 and type at index 1.
	 */
	private void createRecentSearchesTable(SQLiteDatabase db) {
		String recentSearchesCreateSql = "CREATE TABLE " + TABLE_RECENT_SEARCHES + "(" 
				+ KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_TYPE + " STRING,"
				+ KEY_TIMESTAMP + " INTEGER)";
		Log.d(TAG, "recentSearchesCreateSql: " + recentSearchesCreateSql);
		db.execSQL(recentSearchesCreateSql);
	}

	/**
	 * Used for both podcast tables, so populatePodcastRow and populatePodcast serve both;
	 * populatePodcast reads these 19 columns by position in this order.
	 */
	private void createPodcastsTable(SQLiteDatabase db, String tableName) {
		String podcastsCreateSql = "CREATE TABLE " + tableName + "(" 
				+ KEY_ID + " INTEGER PRIMARY KEY," 
				+ KEY_TITLE + " STRING," 
				+ KEY_SUMMARY + " STRING," 
				+ KEY_DESCRIPTION + " STRING,"
				+ KEY_IMAGE_URL + " STRING,"
				+ KEY_AUDIO_URL + " STRING,"
				+ KEY_TAGS + " STRING,"
				+ KEY_PRESENTERS + " STRING,"
				+ KEY_TYPE + " STRING,"
				+ KEY_DURATION_SECONDS + " INTEGER,"
				+ KEY_PUBLISHED_AT + " STRING,"
				+ KEY_SHOW_ID + " INTEGER,"
				+ KEY_STATION_ID + " INTEGER,"
				+ KEY_SERIES_ID + " INTEGER,"
				+ KEY_CATEGORY_ID + " INTEGER,"
				+ KEY_PUBLISHER_ID + " INTEGER,"
				+ KEY_IS_EXPLICIT + " INTEGER,"
				+ KEY_TIMESTAMP + " INTEGER,"
				+ KEY_SHARE_URL + " STRING)";
		Log.d(TAG, "podcastsCreateSql: " + podcastsCreateSql);
		db.execSQL(podcastsCreateSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade()");

		// Data from version 9 is kept: ADD COLUMN appends share_url as the last column, which is
		// where the index-based readers expect it. recent_searches has no share_url column and is
		// left alone.
		if (oldVersion == DATABASE_VERSION_1_0) {
			db.execSQL("ALTER TABLE " + TABLE_SUBSCRIBED_SERIES + " ADD COLUMN " + KEY_SHARE_URL + " STRING");
			db.execSQL("ALTER TABLE " + TABLE_DOWNLOADED_PODCASTS + " ADD COLUMN " + KEY_SHARE_URL + " STRING");
			db.execSQL("ALTER TABLE " + TABLE_RECENT_SEARCHES_PODCASTS + " ADD COLUMN " + KEY_SHARE_URL + " STRING");
		} else {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBSCRIBED_SERIES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_PODCASTS);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCHES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCHES_PODCASTS);
			onCreate(db);
		}
	}

	/**
	 * Clears subscriptions and download records by recreating their tables empty; recent searches
	 * and their podcast details are kept.
	 */
	public void logout() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBSCRIBED_SERIES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_PODCASTS);
		createSubsTable(db);
		createPodcastsTable(db, TABLE_DOWNLOADED_PODCASTS);
	}

	/**
	 * Insert a subscription
	 * 
	 * @param series
	 *            A SeriesItem object
	 */
	public void subscribe(SeriesItem series) {
		Log.d(TAG, "subscribe(" + (series != null ? series.id : -1) + ")");

		// A null series is logged with id -1 and otherwise ignored.
		if (series != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(KEY_ID, series.id);
				values.put(KEY_TITLE, series.title);
				values.put(KEY_DESCRIPTION, series.description);
				values.put(KEY_LOGO_URL, series.logoUrl);
				values.put(KEY_SHOW_ID, series.showId);
				values.put(KEY_STATION_ID, series.stationId);
				values.put(KEY_CATEGORY_ID, series.categoryId);
				values.put(KEY_PUBLISHER_ID, series.publisherId);
				// Each subscribe starts with auto download off and notifications on.
				values.put(KEY_AUTO_DOWNLOAD, 0);
				values.put(KEY_NOTIFICATIONS, 1);
				values.put(KEY_TIMESTAMP, new Date().getTime());
				values.put(KEY_SHARE_URL, series.shareUrl);
				// CONFLICT_REPLACE makes a repeated subscribe overwrite the row. Subscribing
				// series 42 again resets both switches to these defaults and its timestamp to now,
				// which moves it to the end of getSubscribedItems.
				db.insertWithOnConflict(TABLE_SUBSCRIBED_SERIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage()); 
				e.printStackTrace();
			}
		}
	}

	/**
	 * Remove a subscription
	 * 
	 * @param seriesId
	 *            The series ID of the series to remove
	 */
	public void unsubscribe(int seriesId) {
		Log.d(TAG, "unsubscribe(" + seriesId + ")");
		try {
			// Deleting an id that is not subscribed affects no rows and raises no error.
			db.delete(TABLE_SUBSCRIBED_SERIES, KEY_ID + " = ?", new String[] { Integer.toString(seriesId) });
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage()); 
			e.printStackTrace();
		}
	}

	/**
	 * Test to see if a series is subscribed
	 * 
	 * @param seriesId
	 *            The series ID of the series to check
	 * @return True if the series is subscribed, false if it is not
	 */
	public boolean isSubscribed(int seriesId) {
		Log.d(TAG, "isSubscribed(" + seriesId + ")");
		
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_SUBSCRIBED_SERIES, null, KEY_ID + " = ?", new String[] { Integer.toString(seriesId) }, null, null, null, null);
			// id is the primary key, so the count is 0 or 1.
			boolean isSubbed = cursor.getCount() > 0; 
			cursor.close();
			return isSubbed;
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only after a failed query, so errors read as not subscribed.
		return false;
	}

	/**
	 * Update a subscribed series's automatically download when new episode is available
	 * @param seriesId
	 * @param autoDownload
	 * @return Count of affected rows
	 */
	public int updateSubscribedItemAutoDownload(int seriesId, boolean autoDownload) {
		try {
			ContentValues args = new ContentValues();
			// The Boolean is bound as 1 or 0, which populateSeries turns back into a boolean by
			// comparing with 1.
			args.put(KEY_AUTO_DOWNLOAD, autoDownload);
			// Returns 0 when the series is not subscribed, because the update then touches no
			// rows; -1 marks a failure.
			return db.update(TABLE_SUBSCRIBED_SERIES, args, KEY_ID + " = ?", new String[] { Integer.toString(seriesId) });
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			return -1;
		}	
	}

	/**
	 * Update a subscribed series's show notifications
	 * 
	 * @param seriesId
	 * @param showNotifications
	 * @return Count of affected rows
	 */
	public int updateSubscribedItemNotifications(int seriesId, boolean showNotifications) {
		try {
			ContentValues args = new ContentValues();
			args.put(KEY_NOTIFICATIONS, showNotifications);
			// Follows the same row-count and -1 rules as updateSubscribedItemAutoDownload.
			return db.update(TABLE_SUBSCRIBED_SERIES, args, KEY_ID + " = ?", new String[] { Integer.toString(seriesId) });
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			return -1;
		}	
	}

	/**
	 * Get the subscriptions (series bookmarks)
	 * 
	 * @return An ArrayList of all subscribed series
	 */
	public ArrayList<SeriesItem> getSubscribedItems() {
		Log.d(TAG, "getSubscribedItems()");
		
		ArrayList<SeriesItem> series = new ArrayList<SeriesItem>();
		Cursor cursor = null;
		try {
			// Ascending timestamp lists the oldest subscription first. Because subscribe rewrites
			// the timestamp, the order follows each series' latest subscribe call.
			String query = "SELECT  * FROM " + TABLE_SUBSCRIBED_SERIES + " ORDER BY " + KEY_TIMESTAMP + " ASC";
			cursor = db.rawQuery(query, null);

			// Move to first row
			if (cursor.moveToFirst()) {
				do {
					SeriesItem item = new SeriesItem();
					populateSeries(item, cursor);
					series.add(item);
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
		// The cursor is closed outside the try so it is released whether the loop finished or
		// threw; items read before a failure are still returned.
		if (cursor != null) {
			cursor.close();
		}
		return series;
	}

	public SeriesItem getSubscribedItem(int itemId) {
		Log.d(TAG, "getSubscribedItem()");

		Cursor cursor = null;
		SeriesItem item = null;
		try {
			cursor = db.query(TABLE_SUBSCRIBED_SERIES, null, KEY_ID + " = ?", new String[] { Integer.toString(itemId) }, null, null, null, null);

			int resultCount = cursor.getCount();
			// A missing id leaves item null, and the caller receives null.
			if (resultCount > 0) {
				cursor.moveToFirst();
				item = new SeriesItem();
				populateSeries(item, cursor);
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return item;
	}

	/**
	 * Reads by column position, so it needs a cursor over all columns of a table built by
	 * createSubsTable, or one upgraded by appending share_url.
	 */
	private void populateSeries(SeriesItem item, Cursor cursor) {
		int i = 0;
		item.id = cursor.getInt(i++);
		item.title = cursor.getString(i++);
		item.description = cursor.getString(i++);
		item.logoUrl = cursor.getString(i++);
		item.showId = cursor.getInt(i++);
		item.stationId = cursor.getInt(i++);
		item.categoryId = cursor.getInt(i++);
		item.publisherId = cursor.getInt(i++);
		item.autoDownload = cursor.getInt(i++) == 1 ? true : false;
		item.notifications = cursor.getInt(i++) == 1 ? true : false;
		// Index 10 is the subscribe time, which SeriesItem does not keep.
		i++; // skip timestamp column
		item.shareUrl = cursor.getString(i++);
	}

	/**
	 * Insert a downloaded podcast into the database
	 * 
	 * @param item
	 *            A PodcastItem object
	 */
	public void addDownload(PodcastItem item) {
		// item must not be null, because its id is read for logging before any try block.
		Log.d(TAG, "addDownload(" + item.id + ")");
		// A row with the same podcast id is replaced, which refreshes its timestamp.
		populatePodcastRow(item, TABLE_DOWNLOADED_PODCASTS);
	}

	/**
	 * Delete a podcast record from the database
	 * 
	 * @param podcastId
	 */
	public void deleteDownload(int podcastId) {
		Log.d(TAG, "deletePodcast(" + podcastId + ")");
		try {
			db.delete(TABLE_DOWNLOADED_PODCASTS, KEY_ID + " = ?", new String[] { Integer.toString(podcastId) });
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage()); 
			e.printStackTrace();
		}
	}

	/**
	 * Test to see of a download exists
	 * @param downloadId
	 * @return True if the downloadId exists in the database, else false
	 */
	public boolean containsDownload(int downloadId) {
		Log.d(TAG, "containsDownload(" + downloadId + ")");

		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_DOWNLOADED_PODCASTS, null, KEY_ID + " = ?", new String[] { Integer.toString(downloadId) }, null, null, null, null);
			boolean contains = cursor.getCount() > 0;
			cursor.close();
			return contains;
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage()); 
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Get the downloaded PodcastItems from the user database
	 * @return An ArrayList<PodcastItem> of PodcastItems
	 */
	public ArrayList<PodcastItem> getDownloadedItems() {
		Log.d(TAG, "getDownloadedItems()");

		ArrayList<PodcastItem> downloads = new ArrayList<PodcastItem>();
		Cursor cursor = null;
		try {
			// Newest first, by the time each row was last written.
			String query = "SELECT  * FROM " + TABLE_DOWNLOADED_PODCASTS + " ORDER BY " + KEY_TIMESTAMP + " DESC";
			cursor = db.rawQuery(query, null);

			// Move to first row
			if (cursor.moveToFirst()) {
				do {
					PodcastItem item = new PodcastItem();
					populatePodcast(item, cursor);

					// verify download exists
					if (BellaVexFileDownloadManager.getInstance(BaseApplication.getInstance()).downloadExists(item.getFilename())) {
						downloads.add(item);
					}
					
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return downloads;
	}
	
	public boolean hasDownloadedItems() {
		Log.d(TAG, "hasDownloadedItems()");
		// Runs the whole query and the file checks only to test for at least one item.
		return getDownloadedItems().size() > 0;
	}

	/**
	 * Insert a podcast into the recent searches podcasts table
	 * @param item The PodcastItem object
	 */
	private void addRecentSearchPodcast(PodcastItem item) {
		Log.d(TAG, "addRecentSearchPodcast(" + TABLE_RECENT_SEARCHES_PODCASTS);
		populatePodcastRow(item, TABLE_RECENT_SEARCHES_PODCASTS);
	}

	/**
	 * Returns null when no details were stored for the id, for example for a podcast search added
	 * with null details.
	 */
	private PodcastItem getRecentSearchPodcast(int itemId) {
		Log.d(TAG, "getRecentSearchPodcast()");

		PodcastItem item = null;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_RECENT_SEARCHES_PODCASTS, null, KEY_ID + " = ?", new String[] { Integer.toString(itemId) }, null, null, null, null);

			int resultCount = cursor.getCount();
			if (resultCount > 0) {
				cursor.moveToFirst();
				item = new PodcastItem();
				populatePodcast(item, cursor);
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return item;
	}

	/**
	 * Insert a recent search
	 * 
	 * @param id
	 *            The ID of the series, podcast etc
	 * @param type
	 *            One of: series, podcast
	 * @param details
	 *            For podcasts, the rest of the podcast details
	 */
	public void addAddRecentSearch(int id, String type, PodcastItem details) {
		Log.d(TAG, "addAddRecentSearch(" + id + ", " + type + ")");

		try {
			ContentValues values = new ContentValues();
			values.put(KEY_ID, id);
			values.put(KEY_TYPE, type);
			values.put(KEY_TIMESTAMP, new Date().getTime());
			// id is the only key, so a later search for the same id replaces the earlier row
			// whatever its type. Adding 7 as series and then 7 as podcast leaves one row, of type
			// podcast, with the newer timestamp.
			db.insertWithOnConflict(TABLE_RECENT_SEARCHES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		} 
		
		// Details go to the separate podcast table and also replace any row with the same id; they
		// are written even if the insert above failed.
		if (details != null) {
			addRecentSearchPodcast(details);
		}
	}

	public void deleteRecentSearches() {
		Log.d(TAG, "deleteRecentSearches()");
		try {
			// Deletes the rows but keeps both tables, whereas reset drops and recreates them.
			db.execSQL("delete from " + TABLE_RECENT_SEARCHES);
			db.execSQL("delete from " + TABLE_RECENT_SEARCHES_PODCASTS);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public ArrayList<RecentSearchItem> getRecentSearches() {
		ArrayList<RecentSearchItem> recentSearchItems = new ArrayList<RecentSearchItem>();

		Cursor cursor = null;
		try {
			// Most recent first, since each add stamps the current time.
			String query = "SELECT  * FROM " + TABLE_RECENT_SEARCHES + " ORDER BY " + KEY_TIMESTAMP + " DESC";
			cursor = db.rawQuery(query, null);

			// Move to first row
			if (cursor.moveToFirst()) {
				do {
					RecentSearchItem item = new RecentSearchItem();
					item.id = cursor.getInt(0);
					item.type = cursor.getString(1);
					// Details are looked up only for podcast rows; podcastItem is not assigned for
					// any other type.
					if (item.type.equals("podcast")) {
						item.podcastItem = getRecentSearchPodcast(item.id);
					}
					recentSearchItems.add(item);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return recentSearchItems;
	}

	/**
	 * Writes one podcast into the given table with CONFLICT_REPLACE, so ids are unique per table
	 * and a rewrite refreshes the timestamp that is read back as downloadTime.
	 */
	private void populatePodcastRow(PodcastItem item, String table) {
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_ID, item.id);
			values.put(KEY_TITLE, item.title);
			values.put(KEY_SUMMARY, item.summary);
			values.put(KEY_DESCRIPTION, item.description);
			values.put(KEY_IMAGE_URL, item.imageUrl);
			values.put(KEY_AUDIO_URL, item.audioUrl);
			JSONObject obj = new JSONObject();
			obj.put("tagsArray", new JSONArray(item.tags));
			// Tags are stored as a JSON object that holds the array under tagsArray.
			values.put(KEY_TAGS, obj.toString());
			// The same object is reused, so the presenters column holds both tagsArray and
			// presentersArray; populatePodcast reads only presentersArray from it.
			obj.put("presentersArray", new JSONArray(item.presenters));
			values.put(KEY_PRESENTERS, obj.toString());
			values.put(KEY_TYPE, item.type);
			values.put(KEY_DURATION_SECONDS, item.durationSeconds);
			values.put(KEY_PUBLISHED_AT, item.publishedAt);
			values.put(KEY_SHOW_ID, item.showId);
			values.put(KEY_STATION_ID, item.stationId);
			values.put(KEY_SERIES_ID, item.seriesId);
			values.put(KEY_CATEGORY_ID, item.categoryId);
			values.put(KEY_PUBLISHER_ID, item.publisherId);
			// Stored as 1 or 0 to match the comparison with 1 in populatePodcast.
			values.put(KEY_IS_EXPLICIT, item.isExplicit ? 1 : 0);
			values.put(KEY_TIMESTAMP, new Date().getTime());
			values.put(KEY_SHARE_URL, item.shareUrl);
			db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private void populatePodcast(PodcastItem item, Cursor cursor) {
		int i = 0;
		item.id = cursor.getInt(i++);
		item.title = cursor.getString(i++);
		item.summary = cursor.getString(i++);
		item.description = cursor.getString(i++);
		item.imageUrl = cursor.getString(i++);
		item.audioUrl = cursor.getString(i++);
		try {
			// The index is incremented before parsing starts, so a malformed tags value still
			// leaves i pointing at the presenters column.
			JSONArray tagsJsonArray = (new JSONObject(cursor.getString(i++))).optJSONArray("tagsArray");
			item.tags = new ArrayList<String>();
			for (int j = 0; j < tagsJsonArray.length(); j++) {
				item.tags.add(tagsJsonArray.getString(j));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
			// Unparseable JSON gives an empty list instead of failing the whole row.
			item.tags = new ArrayList<String>();
		}
		try {
			JSONArray presentersJsonArray = (new JSONObject(cursor.getString(i++))).optJSONArray("presentersArray");
			item.presenters = new ArrayList<String>();
			for (int j = 0; j < presentersJsonArray.length(); j++) {
				item.presenters.add(presentersJsonArray.getString(j));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
			item.presenters = new ArrayList<String>();
		}
		item.type = cursor.getString(i++);
		item.durationSeconds = cursor.getInt(i++);
		item.publishedAt = cursor.getString(i++);
		item.showId = cursor.getInt(i++);
		item.stationId = cursor.getInt(i++);
		item.seriesId = cursor.getInt(i++);
		item.categoryId = cursor.getInt(i++);
		item.publisherId = cursor.getInt(i++);
		item.isExplicit = cursor.getInt(i++) == 1 ? true : false;
		// Index 17 is the time the row was written, in milliseconds, and becomes downloadTime.
		item.downloadTime = cursor.getLong(i++);
		item.shareUrl = cursor.getString(i++);
	}

	/**
	 * Drops and recreates all four tables, which loses every subscription, download record and
	 * recent search; unlike logout, it also clears searches.
	 */
	public void reset() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBSCRIBED_SERIES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_PODCASTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCHES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCHES_PODCASTS);
		onCreate(db);
	}

}
