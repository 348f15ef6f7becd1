/*
 * Shows a three-column grid of sound categories fetched page by page, and opens the chosen
 * category's screen, passing its result back through the host activity. onResume requests page 1
 * when the grid is empty, and scrolling near the end requests the next page until the last page
 * named in the stored response is reached. The loading flag allows only one request at a time, and
 * the load callbacks clear it and then fill or extend the adapter or show the blank state. The
 * entry banner opens a web view, or first asks the host for a login and opens it later through
 * resumePendingLogin.
 */
package app.following;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.adapters.DiscoverCategoryAdapter;
import app.analytics.DiscoverPageEvents;
import app.callback.SoundCategoryCallback;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.MeereDhunWebViewActivity;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.SoundCategoryActivity;
import in.weldalix.vi_tok.activity.VIWebViewActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails;
import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class DiscoverSoundFragment extends Fragment implements SoundCategoryCallback, View.OnClickListener {

    private DiscoverCategoryAdapter adapter;
    /**
     * True while a category page request is outstanding; it is set before each fetch and cleared
     * by both callbacks, so scroll events never start a second request.
     */
    private boolean loading = false;
    private RecyclerView recyclerView;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    private ConstraintLayout blankStateLayout;
    private LottieAnimationView loadAnimation;
    private int prefetchThreshold = 5; //Threshold for requesting the next page
    /**
     * Highest item count seen while a request was outstanding, updated from the scroll listener.
     */
    private int loadedItemCount;
    /**
     * Read from the arguments in onCreate and forwarded to the category screen; it is zero when no
     * argument was set, since Bundle.getLong defaults to 0.
     */
    private long videoLength;
    /**
     * Copied from the host activity on each category click and checked in onActivityResult to
     * choose between handling the audio in place and finishing.
     */
    String sourceScreen = "";
    /**
     * Last page response received; its current and last page numbers drive the next-page request,
     * and while it is null no scroll-triggered request is made.
     */
    private DiscoverSoundCategoryResponse categoryResponse;
    /**
     * Set on each resume and sent with the exit event on pause.
     */
    private long startTime= 0;
    private LottieAnimationView entryAnimation;
    private Prefs prefs;
    /**
     * Set when the banner is tapped before a language is selected, so that resumePendingLogin can
     * open the web view once afterwards.
     */
    private boolean pendingLogin = false;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoLength = getArguments().getLong("video_length");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discover_sound, container, false);
        bindViews(view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The try turns an exception from the host cast or the analytics calls into a logged
            // error, so pausing continues.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "", "SCR_DiscoverSound", "exit", "","","", "","","", "","", "", String.valueOf(131));
        DiscoverPageEvents.Companion.trackDiscoverPageExit(getActivity(), prefs.getDeviceId(), ((PickSoundActivity) getActivity()).sourceScreen, startTime);

        } catch (Exception e) {
            Logger.logError("DiscoverSoundFragment", "error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Recorded before the events are sent so the exit event in onPause can report the time
            // since this resume.
            startTime = System.currentTimeMillis();
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "", "SCR_DiscoverSound", "start", "","","", "","","", "","", "", String.valueOf(131));
            DiscoverPageEvents.Companion.trackDiscoverPageVisit(getActivity(), prefs.getDeviceId(), "DiscoverSoundFragment", ((PickSoundActivity) getActivity()).sourceScreen);

        } catch (Exception e) {
            Logger.logError("DiscoverSoundFragment", "error");
        }
        // Shows the loading animation only while the grid is empty; when returning to a filled
        // grid it is hidden.
        updateLoadAnimation();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Fetches page 1 only when nothing is shown and no request is pending, so returning to
            // the screen does not reload pages already shown.
            if (adapter != null && adapter.getItemCount() <= 0 && !loading) {
                loading = true;
                ApiCallManager.getInstance(getActivity()).fetchDiscoverSoundCategories(1, this);
            }
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
        }
    }

    private void setupRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiscoverCategoryAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Java binds && tighter than ||, so hideLoadingAndShowFab is called on any
                    // downward scroll (dy > 0), but on an upward scroll only while isFabShown
                    // returns true.
                    if (dy > 0 || dy < 0 && ((PickSoundActivity) getActivity()).isFabShown()) ((PickSoundActivity) getActivity()).hideLoadingAndShowFab();
                } catch (Exception e) {
                    Logger.logException("DiscoverSoundFragment", e);
                }
                int childCount = DiscoverSoundFragment.this.recyclerView.getChildCount(); //Attached item count
                int totalItemCount = layoutManager.getItemCount(); //Total item count
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (loading && totalItemCount > loadedItemCount)
                    loadedItemCount = totalItemCount;

                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Prefetch check: with 30 items, 12 attached and the first visible item at
                    // position 13, 30 - 12 = 18 <= 13 + 5, so page currentPage + 1 is requested if
                    // currentPage is below lastPage.
                    if (!loading && ((totalItemCount - childCount) <= firstVisible + prefetchThreshold)
                            && categoryResponse != null && categoryResponse.getData().getCurrentPage() < categoryResponse.getData().getLastPage()) {
                        loading = true;
                        ApiCallManager.getInstance(getActivity()).fetchDiscoverSoundCategories(categoryResponse.getData().getCurrentPage() + 1, DiscoverSoundFragment.this);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        ((PickSoundActivity) getActivity()).scheduleFabShow();
                    } catch (Exception e) {
                        Logger.logException("DiscoverSoundFragment", e);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void hideLoadAnimation() {
        if (loadAnimation != null)
            loadAnimation.setVisibility(View.GONE);
    }


    /**
     * Initializes and binds views
     */
    private void bindViews(View view) {
        try {
            prefs = new Prefs(getActivity());
            loadAnimation = view.findViewById(R.id.load_animation);
            recyclerView = view.findViewById(R.id.recycler_discover_fragment);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);
            entryAnimation = view.findViewById(R.id.ivMeeredhunEntry_lotty);
            entryAnimation.setOnClickListener(this);
            // The blank state starts hidden with its icon and texts set; updateBlankState shows it
            // only after a failed load leaves the grid empty.
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.your_sound);
            blankStateDescription.setText(R.string.we_are_working_to_provide_best_collection);
            // Uses the banner animation URL from the cached config when it is present and
            // non-empty, otherwise the bundled asset.
            if(ContentCache.getInstance().getMereeDhunConfig() != null &&
                    ContentCache.getInstance().getMereeDhunConfig().getBannerAnimation() != null &&
                    !ContentCache.getInstance().getMereeDhunConfig().getBannerAnimation().isEmpty()){
                entryAnimation.setAnimationFromUrl(ContentCache.getInstance().getMereeDhunConfig().getBannerAnimation());
                entryAnimation.playAnimation();
            }
            else {
                entryAnimation.setAnimation("md_banner.json");
                entryAnimation.playAnimation();
            }
        } catch (Exception e) {
            Logger.logException("DiscoverSoundFragment", e);
        }
    }

    /**
     * Creates a new fragment instance and stores the video length in the arguments bundle.
     *
     * @param videoLength The length of the video to be used in the fragment
     * @return A new instance of the fragment with the video length stored in the arguments bundle
     */
    public static DiscoverSoundFragment newInstance(long videoLength) {
        DiscoverSoundFragment fragment = new DiscoverSoundFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        fragment.setArguments(args);
        return fragment;
    }

    private void openMeereDhunWebView() {
        try {
            // The click is tracked only after startActivity returns; an exception from either step
            // is caught and ignored.
            Intent intent = new Intent(requireActivity(), MeereDhunWebViewActivity.class);
            intent.putExtra("is_post_url_webview", "is_post_url_webview");
            intent.putExtra("redirectionUrl","/");
            intent.putExtra(VIWebViewActivity.URL_EXTRA,"https://music.example/api/app/login");
            startActivity(intent);
            DiscoverPageEvents.trackMusicExploreClick(requireActivity(), prefs.getDeviceId());
        } catch (Exception e) {
        }
    }

    private void updateBlankState() {
        blankStateLayout.setVisibility((adapter != null && adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
    }

    private void updateLoadAnimation() {
        // While the grid is empty the loader replaces the blank state; in any other case,
        // including a null adapter, the loader is hidden.
        if (adapter != null && adapter.getItemCount() == 0 && loadAnimation != null) {
            loadAnimation.setVisibility(View.VISIBLE);
            blankStateLayout.setVisibility(View.GONE);
        } else
            hideLoadAnimation();
    }

    @Override
    public void onSoundCategoriesLoaded(DiscoverSoundCategoryResponse response) {
        hideLoadAnimation();
        // Clearing the flag lets the scroll listener request the following page, and storing the
        // response updates the page numbers it compares.
        loading = false;
        categoryResponse = response;
        // An empty adapter means this is page 1, so the list is set; otherwise the new page is
        // appended after the existing items.
        if (adapter != null && adapter.getItemCount() <= 0)    //For initial load
            adapter.addCategories(response.getData().getCategoryList());
        else adapter.appendCategories(response.getData().getCategoryList()); //For pagination and further loads
    }

    @Override
    public void onSoundCategoriesError() {
        // Resetting the flag lets a later resume or scroll retry; the blank state shows only if no
        // categories were loaded before.
        loading = false;
        updateBlankState();
        hideLoadAnimation();
    }

    public void resumePendingLogin() {
        // The flag is cleared before opening, so repeated calls open the web view at most once per
        // tap.
        if (pendingLogin) {
            pendingLogin = false;
            openMeereDhunWebView();
        }
    }

    @Override
    public void onSoundCategoryClicked(DiscoverSoundCategoryResponse.DataBean.CategoryListBean cat, int pos) {
        if(getActivity() instanceof PickSoundActivity)
            sourceScreen = ((PickSoundActivity) getActivity()).sourceScreen;
        Intent intent = new Intent(getActivity(), SoundCategoryActivity.class);
        intent.putExtra("sound_category_id", cat.get_id());
        intent.putExtra("sound_category_name", cat.getCategoryName());
        intent.putExtra("video_length", videoLength);
        intent.putExtra("sourceScreen", sourceScreen);
        AppCampaignDetails appCampaignDetails = AppUtils.getCampaignDetails();
        // Marks the intent when campaign details exist and the tapped category id equals their
        // campaign song category id.
        if(AppUtils.getCampaignDetails() != null && cat.get_id().equals(appCampaignDetails.getCampaignSongCategoryId())){
            intent.putExtra("from_campaign_music",true);
        }

        // Request code 3 is matched in onActivityResult to take the chosen sound back from the
        // category screen.
        startActivityForResult(intent, 3);

        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", cat.get_id(), "", "", "SCR_DiscoverSound", "sound_category_selection",
                    "", "", "", "", cat.get_id(), "", "", "", "", String.valueOf(131));
            DiscoverPageEvents.trackAudioCategoryView(getActivity(), prefs.getDeviceId(), "DiscoverSoundFragment", cat.getCategoryName(), cat.get_id());
        } catch (Exception e) {
            Logger.logError("DiscoverSoundFragment", "error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the category screen is handled: it becomes the host's
        // result, then a host opened from DeeplinkAudioHome handles the audio itself, while any
        // other host finishes and returns it.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            if(getActivity() instanceof PickSoundActivity && sourceScreen.equalsIgnoreCase("DeeplinkAudioHome")){
                ((PickSoundActivity) getActivity()).handleDeviceAudio(data);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ivMeeredhunEntry_lotty) {
            // With a language already selected the web view opens at once; otherwise a
            // PickSoundActivity host shows its login screen and the open waits for
            // resumePendingLogin.
            if(prefs.isLanguageSelected()){
                openMeereDhunWebView();
            } else if(requireActivity() instanceof PickSoundActivity){
                pendingLogin = true;
                ((PickSoundActivity)requireActivity()).showLoginFragment();
            }
        }
    }
}
