/*
 * Shows a tabbed pager for picking a sound, built by AudioVideoPagerAdapter from the
 * "video_length" and "screen" intent extras. onCreate reads the extras, binds the views, then
 * builds the pager so the tabs exist before a tooltip is anchored to the second one. The back
 * arrow and system back share one rule: return to the first page, and finish only from there.
 * Permission results are passed on to the adapter's audio fragment.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import app.adapters.AudioVideoPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tooltip.Tooltip;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class AddSoundFromDeviceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Tooltip tutorial;
    private Prefs prefs;
    /**
     * Stays 0 when the intent carries no "video_length" extra.
     */
    private long videoLength;
    private String screen = "";

    private AudioVideoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_add_sound);
        if (getIntent().hasExtra("video_length")) {
            videoLength = getIntent().getLongExtra("video_length", 0L);
        }
        if (getIntent().hasExtra("screen")) {
            screen = getIntent().getStringExtra("screen");
        }
        // initViews must run first, because setupTabs uses prefs, viewPager and tabLayout, which
        // it assigns.
        initViews();
        setupTabs();
    }

    private void setupTabs() {
        // Kept in a field so onRequestPermissionsResult can reach the adapter's audioFragment.
        adapter = new AudioVideoPagerAdapter(getSupportFragmentManager(), 1, this, videoLength, screen);
        viewPager.setAdapter(adapter);
        // Builds one tab per adapter page; showTutorial looks these tab views up, so it must run
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        if (!prefs.isEmailVerified()) {
            showTutorial(this);
        }
    }

    private void initViews() {
        prefs = new Prefs(this);
        backButton = (ImageView) findViewById(R.id.back_button);
        viewPager = (ViewPager) findViewById(R.id.add_sound_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.add_sound_tab_layout);
        backButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 is the tab the tooltip points at, so moving to that page dismisses the
                // tooltip if it is still showing.
                if (i == 1 && tutorial != null && tutorial.isShowing()) {
                    tutorial.dismiss();
                }
            }
        });
    }

    private void showTutorial(Context context) {
        // Tooltip anchored to the second tab of the tab strip
        View view = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1);
        if (view != null) {
            // The flag is saved before the tooltip is built, so it is set even if showing fails.
            prefs.setSoundTooltipShown(true);
            tutorial = new Tooltip.Builder(view)
                    .setText(getString(R.string.extract_audio_from_video))
                    .setDismissOnClick(true)
                    .setCancelable(true)
                    .setTextSize(R.dimen.sp12)
                    .setBackgroundColor(getResources().getColor(R.color.highlighted_text_color))
                    .setPadding(R.dimen.dp5)
                    .setTextColor(getResources().getColor(R.color.white))
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // From any page but the first, back returns to page 0, so a second press is needed to
        // close the screen.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The on-screen back arrow uses the same page-first rule as the system back key.
        if (v == backButton)
            onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any exception from the fragment's handler is swallowed here, so it does not reach the
        // activity.
        try {
            if (adapter != null && adapter.audioFragment != null) {
                adapter.audioFragment.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
            }
        } catch (Exception ignored) {
        }
    }
}
