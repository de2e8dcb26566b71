/*
 * Requests a user token as JSON and parses the reply into a Token. When the expiry date string
 * parses, it is converted to milliseconds. Observers then receive the Token, or null if parsing
 * failed, and the HTTP status of the latest request is kept in responseCode.
 */
package ie.dalmetix.model;

import com.renvolia.framework.utils.DateTimeManager;
import com.renvolia.framework.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class UserTokenFeed extends BaseFeed {

	private Token tokenItem;
	public Integer responseCode;
	
	public UserTokenFeed() {
		super();

		replaceHeader("Content-type", "application/json"); // replaces the default Content-type
	}

	@Override
	protected void loadFeed() throws Exception {
		// Cleared before each load so a code from an earlier request is not taken for this one.
		responseCode = null;
		
		super.loadFeed();
	}

	@SuppressWarnings("resource")
	@Override
	public synchronized void parseData(final InputStream is) {
		Log.d("parseData()");

		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			tokenItem = gson.fromJson(r, Token.class);
		} catch (Exception e) {
			tokenItem = null;
			Log.e("Exception: " + e.getMessage());
			e.printStackTrace();
		}

		// Marked changed before either branch, so observers are notified on success and on failure
		// alike.
		setChanged();

		if(tokenItem != null) {
			if (tokenItem.data != null && tokenItem.data.expiresDateStr != null) {
				DateTimeManager dateTimeManager = new DateTimeManager();
				Date d = dateTimeManager.parseDateTime(tokenItem.data.expiresDateStr);
				if (d != null) {
					tokenItem.data.setExpiresMs(d.getTime());
				}
			}
			notifyObservers(tokenItem);
		} else {
			Log.e("tokenItem: null");
			notifyObservers(null);
		}
	}

	@Override
	protected void onResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	
	@Override
	public void startFeed() {
		super.startFeed();
	}
	
}
