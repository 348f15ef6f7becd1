/*
 * A horizontal row built in code: a 36 dp play button, then a seek bar that fills the rest. The
 * button flips the playing flag and its icon itself, then tells the listener. setPlaying and
 * setPlayIcon let the host bring the view in line with the engine without firing the listener. The
 * progress methods convert between timeline units and bar steps through UNITS_PER_STEP, so
 * setProgressMax should be given the timeline before progress is set.
 */
package in.weldalix.vi_tok.jetcamera.templates.themeshootutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jet.wakau.R;
import com.meicam.sdk.NvsTimeline;

/**
 * The theme preview's play button and seek bar. The bar counts in steps of 100,000 timeline units
 * (a tenth of a second), so a timeline of 12,300,000 has 123 steps.
 */
public class ThemePlayView extends LinearLayout {

    private static final long UNITS_PER_STEP = 100000L;

    public interface OnPlayClickListener {
        void onSeek(boolean progressChange, int progress, boolean fromUser);

        void onPlayToggled(boolean playing);
    }

    private final ImageView playButton;
    private final SeekBar seekBar;
    private OnPlayClickListener listener;
    private boolean playing;

    public ThemePlayView(Context context) {
        this(context, null);
    }

    public ThemePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36 dp converted to pixels by the screen density, so a density of 3 gives a 108 px
        // button.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ic_play);
        addView(playButton, new LayoutParams(size, size));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        playButton.setOnClickListener(v -> {
            playing = !playing;
            // After the toggle the icon offers the opposite action: once playing it shows pause,
            // and once stopped it shows play.
            setPlayIcon(!playing);
            if (listener != null) {
                listener.onPlayToggled(playing);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    // fromUser goes in as both the first and the third argument, so the listener
                    // can skip changes made by setCurrentProgress.
                    listener.onSeek(fromUser, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Shows the play icon when true, the pause icon when false. */
    public void setPlayIcon(boolean showPlay) {
        playButton.setImageResource(showPlay ? R.drawable.ic_play : R.drawable.ic_pause_song);
    }

    public void setProgressMax(NvsTimeline timeline) {
        if (timeline != null) {
            // Integer division drops a partial step, so a duration of 12,345,678 gives a maximum
            // of 123.
            seekBar.setMax((int) (timeline.getDuration() / UNITS_PER_STEP));
        }
    }

    public long getCurrentProgress() {
        // Returns the start of the current step, so positions round down to a tenth of a second: a
        // position set as 1,250,000 reads back as 1,200,000.
        return seekBar.getProgress() * UNITS_PER_STEP;
    }

    /** Moves the bar to a timeline position (in timeline units). */
    public void setCurrentProgress(long position) {
        seekBar.setProgress((int) (position / UNITS_PER_STEP));
    }

    public void setProgressEnable(boolean enabled) {
        seekBar.setEnabled(enabled);
    }
}
