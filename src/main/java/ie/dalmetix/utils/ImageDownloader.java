package ie.dalmetix.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.URLUtil;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvolia.framework.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * 
 * This class goes through a list of url's and downloads the images in them.
 * 
 */
public class ImageDownloader extends Observable {

	private static final String TAG = ImageDownloader.class.getSimpleName();

	private static final int MAX_IMAGE_WIDTH = 144;
	private static final int MAX_IMAGE_HEIGHT = 144;

	private Context appContext = null;

	private Handler handler;

	/**
	 * Holds every URL ever passed in, including invalid ones, so each is requested at most once
	 * per instance.
	 */
	private Set<String> urls = new HashSet<>();

	/**
	 * Counts outstanding tracked loads, plus one for a batch being started. It is raised for
	 * waitForDownload requests and each batch, and lowered by checkFinished.
	 */
	private int count = 0;
	// Flag to keep the system from announcing finished until the downloads have been initiated
	private boolean initiatingDownloads = false;

	/**
	 * Constructor
	 * 
	 * @param context The context to use for downloading.
	 */
	public ImageDownloader(final Context context) {
		// Keeps only the application context. A null context leaves both fields null, which
		// disables the network fallback.
		appContext = context != null ? context.getApplicationContext() : null;
		if(context != null) {
            handler = new Handler(context.getMainLooper());
		}
	}

	/**
	 * Download images.
	 * 
	 * @param urlList
	 *            The list of urls to download.
	 * 
	 * @param waitForDownload
	 *            Wait for the images to download before notifying observers.
	 *            If this is false, the downloads are not tracked.
	 * 
	 * */
	public void download(final List<String> urlList, final boolean waitForDownload) {
		// When Utils.isEmpty reports the list empty, observers are notified at once on the
		// caller's thread.
		if (Utils.isEmpty(urlList)) {
			// run a notify to say finished
			setChanged();
			notifyObservers();
			return;
		}

		// Posted to the main thread so the set and counters are updated there, in order with the
		// fallback loads posted later.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The batch itself counts as one pending load until its loop is done, so the
				// notification waits for every tracked load, and comes even when none starts.
				count++;
				// Add the images to the cache
				for (String url : urlList) {
					if (!urls.contains(url)) {

						initiatingDownloads = true;

						urls.add(url);

						cacheImage(url, waitForDownload);
					}
				}

				// Clearing the flag before checking lets a batch whose loads already finished
				// notify here. This call takes the batch's own count off.
				initiatingDownloads = false;
				checkFinished();
			}
		});
	}

	/**
	 * Loads an image from the cache, downloading it if it is not cached yet.
	 * 
	 * @param url
	 *            The url to download/cache.
	 * 
	 */
	private void cacheImage(final String url, boolean waitForDownload) {
		if (!URLUtil.isValidUrl(url)) {
			Log.e(TAG, "Invalid url: " + url);

			return;
		}

		// Only tracked loads count toward completion; untracked ones never call checkFinished.
		if(waitForDownload) {
			count++;
			// Tries the cache first; the network load runs only if that fails.
			GlideApp.with(appContext)
				.load(url).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().priority(Priority.HIGH).onlyRetrieveFromCache(true))
				.override(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// Without a handler, a cache miss ends here and checkFinished is not
						// called for that URL.
						if(handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									GlideApp.with(appContext).load(url).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().priority(Priority.HIGH))
										.override(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
										.listener(new RequestListener<Drawable>() {
											@Override
											public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
												checkFinished();
												return true;
											}

											@Override
											public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
												Log.e(TAG, "onError()");
												if (resource instanceof BitmapDrawable) {
													BitmapCacheManager.getInstance().addBitmapToMemoryCache(url, ((BitmapDrawable)resource).getBitmap());
												}
												checkFinished();
												return true;
											}
										})
										.into(target);
								}
							});
						}
						// Returning false lets Glide also report the failure to the target.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// Stores the bitmap, when the image is one, in the memory cache keyed by its URL.
						if (resource instanceof BitmapDrawable) {
							BitmapCacheManager.getInstance().addBitmapToMemoryCache(url, ((BitmapDrawable)resource).getBitmap());
						}
						checkFinished();
						return false;
					}
				})
				.submit();
		} else {
			GlideApp.with(appContext)
				.load(url).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().priority(Priority.HIGH).onlyRetrieveFromCache(true))
				.override(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						if(handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									GlideApp.with(appContext).load(url).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().priority(Priority.HIGH))
										.override(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
										.listener(new RequestListener<Drawable>() {
											@Override
											public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
												Log.e(TAG, "onError()");
												return true;
											}

											@Override
											public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
												if (resource instanceof BitmapDrawable) {
													BitmapCacheManager.getInstance().addBitmapToMemoryCache(url, ((BitmapDrawable)resource).getBitmap());
												}
												return true;
											}
										})
										.into(target);
								}
							});
						}
						// Returning true stops Glide from reporting the failure to the target.
						return true;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if (resource instanceof BitmapDrawable) {
							BitmapCacheManager.getInstance().addBitmapToMemoryCache(url, ((BitmapDrawable)resource).getBitmap());
						}
						return true;
					}
				})
				.submit();
		}
	}

	/**
	 * This method keeps track of the image downloads and notifies observers
	 * when finished.
	 */
	private void checkFinished() {
		count--;

		// Notifies only when count lands on exactly zero and no batch loop is running.
		if (!initiatingDownloads && count == 0) {
			setChanged();
			notifyObservers();
		}
	}
}
