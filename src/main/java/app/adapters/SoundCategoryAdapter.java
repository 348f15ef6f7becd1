/*
 * Lists saved sounds with an HTML title and artist, a duration, a thumbnail and a play toggle.
 * bindItem restores each row from the model's isPlaying flag. togglePlayback keeps playingPosition
 * and isPlaying so that one row previews at a time, and calls the SoundItemListener to start or
 * stop it. The select and menu buttons also go through the listener. Play and menu taps record an
 * analytics event with the device id, title and audio id. The list given to the constructor is
 * kept as is, so the caller and the adapter share it.
 */
package app.adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.analytics.MySoundEvents;
import app.following.MySoundFragment;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.List;

public class SoundCategoryAdapter extends RecyclerView.Adapter<SoundCategoryAdapter.SoundViewHolder> {
    /**
     * Overwritten on every bind, so it refers to the last bound row.
     */
    public SoundViewHolder currentHolder;
    /**
     * 0 both when row 0 plays and when nothing plays; isPlaying tells the two apart.
     */
    public int playingPosition;
    public boolean isPlaying;
    private Context context;
    Prefs prefs;
    MySoundFragment.SoundItemListener listener;
    List<AudioVideoModel> items;

    /**
     * The raw list is assigned without a copy or a type check, so it must hold AudioVideoModel
     * entries only.
     */
    public SoundCategoryAdapter(Context context, List soundList, MySoundFragment.SoundItemListener listener) {
        this.context = context;
        this.items=soundList;
        this.listener=listener;
        prefs =new Prefs(context);
    }

    @NonNull
    @Override
    public SoundCategoryAdapter.SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_sound_adapter_layout, parent, false);
        return new SoundViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull SoundCategoryAdapter.SoundViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public List getItems() {
        return items;
    }

    public void bindItem(SoundViewHolder holder, int position) {
        this.currentHolder = holder;
        AudioVideoModel model = items.get(position);
        try {
            if(!TextUtils.isEmpty(model.getAudioTitle())) {
                // LinkMovementMethod lets links in the HTML text respond to taps.
                holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.titleText.setText(Html.fromHtml(model.getAudioTitle()));
                holder.titleText.setVisibility(View.VISIBLE);
            }
            else{
                holder.titleText.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(model.getAudioArtist())) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.descText.setText(Html.fromHtml(model.getAudioArtist()));
            }
            else{
                holder.descText.setVisibility(View.GONE);
            }
            // A duration is shown only when both the audio path and the trimmed duration are
            // non-empty; otherwise the field is hidden.
            if(!TextUtils.isEmpty(model.getAudioPath())){
                String audioduration = model.getTrimAudioDuration();
                if(!TextUtils.isEmpty(audioduration)) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText(audioduration);
                }
                else{
                    holder.durationText.setVisibility(View.GONE);
                }
            }
            else{
                holder.durationText.setVisibility(View.GONE);
            }
            loadThumbnail(holder, model);
            // The model flag restores the playing look and the select button when a row is bound
            // again.
            if (model.isPlaying()) {
                setPlaybackAnimation(true, holder);
                holder.selectButton.setVisibility(VISIBLE);
            } else {
                setPlaybackAnimation(false, holder);
                holder.selectButton.setVisibility(GONE);
            }

            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(model);
                }
            });

            // togglePlayback catches its own errors, so the analytics event is still sent if the
            // toggle fails.
            holder.playIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        togglePlayback(holder, position, model);
                        MySoundEvents.trackMySoundSelect(context, prefs.getDeviceId(), model.getAudioTitle(), model.getStringAudioId());
                    } catch (Exception e) {
                        Logger.error("SoundCategoryAdapter", e);
                    }
                }
            });

            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The listener receives the menu view and position along with the model.
                        listener.onPlayClicked(model, holder.menuButton, position);
                        MySoundEvents.trackMySoundMenuClick(context, prefs.getDeviceId(), model.getAudioTitle(), model.getStringAudioId());
                    } catch (Exception e) {
                        Logger.error("SoundCategoryAdapter", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("SoundCategoryAdapter", e);
        }
    }

    /**
     * Uses the same three cases as the video-audio list. Here row 0 also sets playingPosition, and
     * stopping clears the title's focus. Example: with row 2 playing, a tap on row 5 clears row 2,
     * redraws it, sets playingPosition to 5 and starts row 5. A second tap on row 5 stops it and
     * resets playingPosition to 0.
     */
    private void togglePlayback(SoundViewHolder holder, final int position, AudioVideoModel model) {
        try {
            if (position == 0 && !isPlaying){
                setPlaybackAnimation(true, holder);
                items.get(position).setPlaying(true);
                listener.onItemStartPlayback(model,position);
                holder.selectButton.setVisibility(VISIBLE);
                isPlaying = true;
                playingPosition = position;
                holder.titleText.setSelected(true);
                holder.titleText.setFocusable(true);

            } else if (position == playingPosition) {
                // Both calls clear the same entry, because this branch runs only when position
                // equals playingPosition.
                items.get(playingPosition).setPlaying(false);
                items.get(position).setPlaying(false);
                playingPosition = 0;
                isPlaying = false;
                holder.selectButton.setVisibility(GONE);
                setPlaybackAnimation(false, holder);
                listener.onStopRequested();
                holder.titleText.setSelected(false);
                holder.titleText.setFocusable(false);
                holder.titleText.clearFocus();

            } else {
                // When nothing was playing, this clears row 0, which is already idle.
                items.get(playingPosition).setPlaying(false);
                // refresh the row that was playing before
                notifyItemChanged(playingPosition);
                playingPosition = position;
                setPlaybackAnimation(true, holder);
                items.get(position).setPlaying(true);
                listener.onItemStartPlayback(model,position);
                holder.selectButton.setVisibility(VISIBLE);
                isPlaying = true;
                holder.titleText.setSelected(true);
                holder.titleText.setFocusable(true);
            }
        } catch (Exception e) {
            Logger.error("SoundCategoryAdapter", e);
        }
    }

    private void loadThumbnail(SoundViewHolder holder, AudioVideoModel audiomodel) {
        try {
                // Loads the thumbnail by the model's thumbnail id, with a default image as
                // placeholder.
                AppUtils.loadImageWithPlaceholder(context,holder.thumbView,audiomodel.getThumbnailId(),R.drawable.ic_default_thumbnail);
        } catch (Exception e) {
            Logger.error("SoundCategoryAdapter", e);
        }
    }

    /**
     * The animation asset is reloaded on every call. true plays it in a loop, and false cancels it
     * and shows the static play icon.
     */
    public void setPlaybackAnimation(boolean status, SoundViewHolder holder) {
        try {
            holder.playAnimation.setAnimation("song_play_animation.json");
            if (status) {
                holder.playAnimation.playAnimation();
                holder.playAnimation.loop(true);

            } else {
                holder.playAnimation.cancelAnimation();
                holder.playAnimation.setImageResource(R.drawable.ic_play);
            }

        } catch (Exception e) {
            Logger.error("SoundCategoryAdapter", e);
        }
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        TextView selectButton;
        LottieAnimationView playAnimation;
        TextView titleText, descText;
        TextView durationText;
        public ImageView thumbView;
        ConstraintLayout playIconLayout;
        public ImageView menuButton;


        public SoundViewHolder(View itemView) {
            super(itemView);
            selectButton = itemView.findViewById(R.id.select_category_sound_button);
            playAnimation = itemView.findViewById(R.id.song_play_animation);
            titleText = itemView.findViewById(R.id.sound_title);
            descText = itemView.findViewById(R.id.sound_desc);
            thumbView = itemView.findViewById(R.id.sound_icon_thumb);
            playIconLayout = itemView.findViewById(R.id.sound_play_icon_layout);
            menuButton = itemView.findViewById(R.id.my_sound_menu);
            durationText = itemView.findViewById(R.id.sound_duration);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return items==null ? 0: items.size();
    }
}
