/*
 * Lists the downloaded on-demand items, reloading them from shuffleApp.infoManager into
 * downloadedItems on every resume and after each delete. pageManager turns that list into the rows
 * DownloadsAdapter shows. The listeners wired into the adapter route taps: nav rows open a series
 * or show sub-page built from the same list, item taps start playback and open the now-playing
 * screen, and edit mode toggles per-item selection along with a bottom bar for select-all and
 * delete. When the page is empty, a sign-in panel replaces the list, and its terms and privacy
 * links are rewritten to open in the in-app browser. A static instance is set while the view
 * exists, and on-demand audio events refresh the rows.
 */
package ie.dalmetix.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvolia.framework.player.AudioEvent;

import ie.dalmetix.R;
import ie.dalmetix.controller.activity.BaseActivity;
import ie.dalmetix.controller.activity.BrowserActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.controller.adapter.DownloadsAdapter;
import ie.dalmetix.model.BaseOnDemandItem;
import ie.dalmetix.model.DownloadsPageItem;
import ie.dalmetix.model.DownloadsPageItemType;
import ie.dalmetix.model.DownloadsPageManager;
import ie.dalmetix.model.PodcastItem;
import ie.dalmetix.model.ReportingManager;
import ie.dalmetix.model.SeriesItem;
import ie.dalmetix.model.ShowItem;

import java.util.ArrayList;

/**
 * Shows the downloaded podcasts and listen back items.
 */
public class DownloadsFragment extends BaseFragment {

    // ------------- Constants -------------

    private static final String TAG = "DownloadsFragment";


    // ------------- Members -------------

    private RecyclerView recItems;
    /**
     * Built in onCreateView from pageManager.getItems(), then refreshed with notifyDataSetChanged
     * after pageManager.updateItems.
     */
    private DownloadsAdapter adapter;

    /**
     * The same list object is passed to playOnDemand and the more menus as the playlist. Positions
     * in it come from indexOf, and selection flags live on its PodcastItem objects.
     */
    private ArrayList<PodcastItem> downloadedItems = new ArrayList<>();
    /**
     * Created in onCreateView, so updateDownloads, which uses it and rootView, can only run once
     * the view exists.
     */
    private DownloadsPageManager pageManager;

    /**
     * Bottom bar holding the select-all and delete buttons; it is shown only while the adapter is
     * in edit mode.
     */
    private RelativeLayout lytEditButtons;


    /**
     * Currently displayed instance, if any.
     */
    private static DownloadsFragment instance;


    // ------------- Construction -------------

    /**
     * Use this factory method to create DownloadsFragment.
     */
    public static DownloadsFragment newInstance() {
        // Arguments are an empty Bundle; nothing here reads them back.
        DownloadsFragment fragment = new DownloadsFragment();

        // Received Arguments
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the static instance if one exists.
     */
    public static DownloadsFragment getInstance() {
        // Returns null whenever no view is alive, since onDestroyView clears it.
        return instance;
    }

    /**
     * Constructor.
     */
    public DownloadsFragment() {
        // Required empty public constructor
    }


    // ------------- Lifecycle -------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        // rootView is the inherited field that updateDownloads later searches for the sign-in
        // panel and links.
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);

        // A new page manager on each view creation means rows are rebuilt whenever the fragment
        // returns from the back stack.
        pageManager = new DownloadsPageManager();

        // Every listener set below reads v.getTag(). The nav listener expects a DownloadsPageItem
        // and the rest expect a PodcastItem, so the adapter must tag row views that way.
        adapter = new DownloadsAdapter(pageManager.getItems());
        adapter.setOnNavButtonClickListener(onNavButtonListener);
        adapter.setOnEditCancelClickListener(onEditCancelButtonListener);
        adapter.setOnPodcastSelectClickListener(onPodcastSelectButtonListener);
        adapter.setOnPodcastClickListener(onPodcastButtonListener);
        adapter.setOnPodcastPlayPauseClickListener(onPodcastPlayPauseButtonListener);
        adapter.setOnPodcastMoreClickListener(onPodcastMoreButtonListener);

        recItems = (RecyclerView)rootView.findViewById(R.id.recItems);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recItems.setLayoutManager(layoutManager);
        recItems.setHasFixedSize(false);
        recItems.setAdapter(adapter);

        lytEditButtons = (RelativeLayout)rootView.findViewById(R.id.lytEditButtons);
        // Posted to the view's queue so the hide runs after the layout is attached, leaving the
        // edit bar hidden at start.
        lytEditButtons.post(new Runnable() {
            @Override
            public void run() {
                hideBottomView(lytEditButtons);
            }
        });
        rootView.findViewById(R.id.btnSelectAll).setOnClickListener(onSelectAllButtonListener);
        rootView.findViewById(R.id.btnDelete).setOnClickListener(onDeleteButtonListener);

        // Accessibility
        ((BaseActivity)getActivity()).sendToolbarAccessibilityEvent(R.string.talkback_downloads_title);

        // Also set again in onResume, so getInstance points at this fragment after it comes back
        // into view.
        instance = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so getInstance stops returning a fragment whose
        // views are gone.
        instance = null;
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        // Undoes what onResume and edit mode changed: the toolbar downloads icon, the nav bar tint
        // and the hidden playbar.
        super.onPause();

        // Toolbar
        setToolbarDownloadsIconEnabled(false);

        tintNavBar();
        showPlaybar();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        setToolbarDownloadsIconEnabled(true);

        // Runs before the visibility check, so the list is current even when the fragment is not
        // user-visible.
        updateDownloads();

        // When the fragment is not user-visible, tinting, analytics and the instance assignment
        // are all skipped.
        if (!getUserVisibleHint()) return;

        untintNavBar();
        // If edit mode was left on, the playbar is hidden again, because onPause showed it.
        if (adapter.isEditMode()) hidePlaybar();

        ReportingManager.getInstance().analyticsScreenViewOpen("Downloads_Page");

        instance = this;
    }


    // ------------- Button Listeners -------------

    public View.OnClickListener onNavButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onNavButtonListener()");
            DownloadsPageItem pageItem = (DownloadsPageItem)v.getTag();
            // Only PODCASTS_BUTTON opens podcast series; any other nav type opens listen-back
            // shows. The null casts pick the matching newInstance overload.
            if (pageItem.type == DownloadsPageItemType.PODCASTS_BUTTON) {
                addFragmentOnTopWithFade(DownloadsSeriesShowFragment.newInstance(getDownloadPodcastSeries(), getString(R.string.downloads_podcasts_button), (SeriesItem) null));
            } else {
                addFragmentOnTopWithFade(DownloadsSeriesShowFragment.newInstance(getDownloadListenBackShows(), getString(R.string.downloads_listen_back_button), (ShowItem) null));
            }
        }
    };

    public View.OnClickListener onPodcastButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastButtonListener()");
            final PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            final BaseOnDemandItem onDemandItem = podcastItem.toOnDemandItem();
            // If another item is playing, the whole downloaded list is played from this item's
            // index. If this item is already loaded and paused, it is resumed; if it is playing,
            // playback is left alone. In each case the now-playing screen then opens.
            if (!shuffleApp.isOnDemandPlaying(onDemandItem)) {
                shuffleApp.playOnDemand(downloadedItems, downloadedItems.indexOf(podcastItem));
            } else if (shuffleApp.isOnDemandPaused()) {
                shuffleApp.pauseResumeOnDemand();
            }

            final Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
            intent.putExtra("podcast", podcastItem);
            ((BaseActivity)getActivity()).startTransitionActivity(intent);
        }
    };

    public View.OnClickListener onPodcastSelectButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastSelectButtonListener()");
            PodcastItem podcastItem = (PodcastItem)v.getTag();
            // Flips the flag on the shared item object, so selection persists until unselectAll or
            // a reload replaces the items.
            podcastItem.selected = !podcastItem.selected;
            adapter.notifyDataSetChanged();
         }
    };

    public View.OnClickListener onEditCancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onEditCancelButtonListener()");
            // Leaving edit mode also clears every selection, so old choices don't reappear next
            // time edit mode is entered.
            boolean editModeEnabled = !adapter.isEditMode();
            adapter.setEditMode(editModeEnabled);
            if (editModeEnabled) {
                showBottomView(lytEditButtons);
                hidePlaybar();
            } else {
                hideBottomView(lytEditButtons);
                showPlaybar();
                unselectAll();
            }
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onSelectAllButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSelectAllButtonListener()");
            selectAll();
            adapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onDeleteButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSelectAllButtonListener()");
            // The order matters. Selected items are deleted while their flags are still set, then
            // the list is reloaded from infoManager, and only then are flags cleared and edit mode
            // turned off.
            deleteSelected();
            updateDownloads();
            unselectAll();
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            hideBottomView(lytEditButtons);
            showPlaybar();
        }
    };

    public View.OnClickListener onPodcastPlayPauseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastPlayPauseButtonListener()");
            PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());
            // Unlike a row tap, this hands the list and index to playOnDemand without checking
            // whether the item is already playing or paused.
            shuffleApp.playOnDemand(downloadedItems, downloadedItems.indexOf(podcastItem));
        }
    };

    public View.OnClickListener onPodcastMoreButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onPodcastMoreButtonListener()");
            PodcastItem podcastItem = (PodcastItem)v.getTag();
            Log.d(TAG, "podcastItem: " + podcastItem.toString());

            // Comparing from the literal keeps a null type working: any type other than "podcast",
            // null included, gets the listen-back menu.
            if ("podcast".equals(podcastItem.type)) {
                ((BaseActivity) getActivity()).showPodcastMoreMenu(podcastItem, downloadedItems);
            } else {
                ((BaseActivity) getActivity()).showListenBackMoreMenu(podcastItem, downloadedItems);
            }
        }
    };

    public View.OnClickListener onSignInButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSignInButtonListener()");

            // Guards against shuffleApp not being set before the sign-in flow starts.
            if (shuffleApp == null) return;
            shuffleApp.startLoginProcess(false);
        }
    };


    // ------------- Operations -------------

    @Override
    protected void setToolbarNavIcon() {
        // parentActivity can be null, for example while detached, so toolbar changes are skipped
        // then.
        if (parentActivity != null) {
            parentActivity.setToolbarNavIcon(R.drawable.button_arrowleft);
        }
    }

    /**
     * Called to enable or disable the downloads button on the toolbar.
     */
    protected void setToolbarDownloadsIconEnabled(boolean enabled) {
        if (parentActivity != null) {
            parentActivity.setToolbarDownloadsIconEnabled(enabled);
        }
    }

    /**
     * Reloads downloads and switches between the list and the sign-in panel. It is called from
     * onResume and after a delete.
     */
    public void updateDownloads() {
        Log.d(TAG, "updateDownloads()");
        Log.d(TAG, "count: " + shuffleApp.infoManager.getDownloadedItems().size());

        final LinearLayout lytSignIn = (LinearLayout) rootView.findViewById(R.id.lytSignIn);

        downloadedItems.clear();
        // The list is cleared and refilled in place rather than replaced, so references handed to
        // playOnDemand and the menus keep pointing at this object.
        downloadedItems.addAll(shuffleApp.infoManager.getDownloadedItems());
        pageManager.updateItems(downloadedItems);
        adapter.notifyDataSetChanged();

        Log.d(TAG, "pageManager.isEmpty(): " + pageManager.isEmpty());
        // An empty page hides the list and shows the sign-in panel instead. Its button listener
        // and link text are set again each time this branch runs.
        if (pageManager.isEmpty()) {
            recItems.setVisibility(View.GONE);
            lytSignIn.setVisibility(View.VISIBLE);

            lytSignIn.findViewById(R.id.btnSignIn).setOnClickListener(onSignInButtonListener);

            TextView txtTermsAndPrivacy = (TextView)rootView.findViewById(R.id.txtTermsPrivacy);

            String termsPrivacy = getString(R.string.downloads_terms_and_privacy);
            Log.d(TAG, "termsPrivacy: " + termsPrivacy);

            // Each placeholder in the resource text is replaced with the matching urls entry from
            // the global config before the text is parsed as HTML.
            termsPrivacy = termsPrivacy.replace("#TERMS_URL#", shuffleApp.globalConfigFeed.getValue("urls", "termsUrl"));
            termsPrivacy = termsPrivacy.replace("#PRIVACY_URL#", shuffleApp.globalConfigFeed.getValue("urls", "privacyUrl"));

            Log.d(TAG, "termsPrivacy: " + termsPrivacy);

            setTextViewHTML(txtTermsAndPrivacy, termsPrivacy);

        } else {
            recItems.setVisibility(View.VISIBLE);
            lytSignIn.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces a URLSpan with a span that opens the link in the in-app browser.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        // Start, end and flags are read before the URLSpan is removed, so the clickable span
        // covers the same range with the same behaviour.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                Log.d(TAG, "onClick()");
                Log.d(TAG, "span: " + span.getURL());

                // Open Weblink as is.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", span.getURL());
                startActivity(intent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The URLSpan is removed so a tap reaches only the new span and opens BrowserActivity, not
        // the URLSpan's own handling of the link.
        strBuilder.removeSpan(span);
    }

    /**
     * Method sets the html on a TextView.
     */
    protected void setTextViewHTML(TextView text, String html)
    {
        // Html.fromHtml turns each anchor with an href into a URLSpan, which the loop below then
        // swaps out.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod, the spans in the TextView would never receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Processes change in state broadcasted by audio module.
     * @param audioEvent The event data.
     */
    @Override
    public void audioEventReceived(final AudioEvent audioEvent) {
        // Only on-demand events refresh the rows, and only once the adapter and list exist. The
        // refresh is posted to the RecyclerView so it runs on the UI thread.
        if (audioEvent.type == AudioEvent.AudioType.ON_DEMAND && adapter != null && recItems != null) {
            recItems.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void selectAll() {
        for (PodcastItem podcastItem : downloadedItems) {
            podcastItem.selected = true;
        }
    }

    private void unselectAll() {
        for (PodcastItem podcastItem : downloadedItems) {
            podcastItem.selected = false;
        }
    }

    private void deleteSelected() {
        for (PodcastItem podcastItem : downloadedItems) {
            // Each selected item goes through shuffleApp.deleteDownload; downloadedItems itself is
            // not changed here and is rebuilt by updateDownloads afterwards.
            if (podcastItem.selected) shuffleApp.deleteDownload(podcastItem);
        }
    }

    private ArrayList<SeriesItem> getDownloadPodcastSeries() {
        Log.d(TAG, "getDownloadPodcastSeries()");

        // Keeps first-seen order and drops duplicates through contains, so three episodes of one
        // series give one entry. Items whose series the feed returns as null are skipped.
        ArrayList<SeriesItem> seriesItems = new ArrayList<>();
        Log.d(TAG, "downloadedItems: " + downloadedItems.size());
        for (PodcastItem podcastItem : downloadedItems) {
            Log.d(TAG, "podcastItem.type: " + podcastItem.type);
            if (podcastItem.type != null && podcastItem.type.equals("podcast")) {
                SeriesItem seriesItem = shuffleApp.seriesFeed.getSeries(podcastItem.seriesId);
                Log.d(TAG, "seriesId: " + podcastItem.seriesId);
                if (seriesItem != null && !seriesItems.contains(seriesItem)) seriesItems.add(seriesItem);
            }
        }
        Log.d(TAG, "seriesItems: " + seriesItems.size());

        return seriesItems;
    }

    private ArrayList<ShowItem> getDownloadListenBackShows() {
        Log.d(TAG, "getDownloadListenBackShows()");

        // Works like getDownloadPodcastSeries, but for "listen_back" items keyed by showId and
        // looked up in showsFeed. Null shows and repeats are skipped.
        ArrayList<ShowItem> showItems = new ArrayList<>();
        Log.d(TAG, "downloadedItems: " + downloadedItems.size());
        for (PodcastItem podcastItem : downloadedItems) {
            Log.d(TAG, "podcastItem.type: " + podcastItem.type);
            if (podcastItem.type != null && podcastItem.type.equals("listen_back")) {
                Log.d(TAG, "showId: " + podcastItem.showId);
                ShowItem showItem = shuffleApp.showsFeed.getShow(podcastItem.showId);
                if (showItem != null && !showItems.contains(showItem)) showItems.add(showItem);
            }
        }
        Log.d(TAG, "showItems: " + showItems.size());

        return showItems;
    }
}
