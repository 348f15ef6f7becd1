/*
 * Lists the sounds of a category, each row with a play or stop control, and records which row is
 * playing. Playback state lives both in the adapter fields playing and playingPosition and in each
 * SoundListBean's playing flag. bindItem redraws a row from its flag; togglePlayback updates the
 * flags and the fields and tells the SoundListCallback2 to start or stop audio. Favourite and
 * select taps go to the callback and also run togglePlayback when something is playing. Two
 * preference flags drive hint animations: one on the first row until play is tapped, and one
 * beside a playing row until select is used.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;

import app.callback.SoundListCallback2;

import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class SoundCategoryAdapter2 extends RecyclerView.Adapter<SoundCategoryAdapter2.SoundHolder> {

    private Context context;
    /**
     * Holds SoundListBean entries; getItems and bindItem cast to that type.
     */
    private List items;
    private SoundListCallback2 actionListener;
    private final Prefs prefs;
    /**
     * Set to whichever holder was bound most recently, which need not be the playing row.
     */
    public SoundHolder currentHolder;
    /**
     * Starts at 0 and is reset to 0 when playback stops, so 0 also stands for "nothing playing".
     * togglePlayback special-cases row 0 because of this.
     */
    public int playingPosition;
    public boolean playing;

    public SoundCategoryAdapter2(Context context, SoundListCallback2 actionListener) {
        this.context = context;
        items = new ArrayList<>();
        this.actionListener = actionListener;
        this.prefs = new Prefs(context);
    }

    @Override
    public SoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_category_adapter_layout, parent, false);
        return new SoundHolder(view);
    }


    /**
     * An unchecked conversion of the raw list; the live backing list is returned, not a copy.
     */
    public List<CategorySoundListResponse.DataBean.SoundListBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(SoundCategoryAdapter2.SoundHolder holder, int position) {
        bindItem(holder, position);
    }


    /**
     * Every step is inside one try, so an exception, such as a null sound name reaching contains,
     * logs and leaves the rest of the row unbound.
     */
    public void bindItem(SoundHolder holder, int position) {
        try {
            currentHolder = holder;
            CategorySoundListResponse.DataBean.SoundListBean sound = (CategorySoundListResponse.DataBean.SoundListBean) items.get(position);
            if (sound.getSoundName().contains("https://")) {
                holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.titleText.setText(Html.fromHtml(sound.getSoundName()));
            } else {
                holder.titleText.setText(Html.fromHtml(sound.getSoundName()));
            }

            if (TextUtils.isEmpty(sound.getArtistName())) {
                holder.descriptionText.setVisibility(View.GONE);
            } else {
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(sound.getArtistName());
            }
            // Bind clears the selected state of the description; togglePlayback sets it on the
            // title and description while a row plays.
            holder.descriptionText.setSelected(false);
            if (!TextUtils.isEmpty(sound.getThumbnailImage())) {
                holder.thumbnail.setImageURI(Uri.parse(sound.getThumbnailImage()));
            }
            // Hints and the select button are hidden first because the view is recycled; the steps
            // below re-show them from this item's state.
            holder.useSoundLottie.setVisibility(View.INVISIBLE);
            holder.playLottie.setVisibility(View.GONE);
            holder.selectButton.setVisibility(View.GONE);

            // The row is redrawn from the bean's playing flag, so a playing row scrolled back into
            // view shows its animation and select button again.
            if (sound.isPlaying()) {
                playAnimation(true, holder);
                holder.selectButton.setVisibility(View.VISIBLE);
                // The use-sound hint shows only until the select button is first tapped, because
                // that tap sets the synced flag.
                if (!prefs.isUserSynced()) {
                    holder.useSoundLottie.setVisibility(View.VISIBLE);
                } else {
                    holder.useSoundLottie.setVisibility(View.INVISIBLE);
                }
            } else {
                playAnimation(false, holder);
                holder.selectButton.setVisibility(View.GONE);
                holder.useSoundLottie.setVisibility(View.INVISIBLE);
            }

            // isFavourite equal to 1 selects the white bookmark icon; any other value selects the
            // plain one.
            if (sound.getIsFavourite() == 1) {
                holder.favouriteIcon.setImageResource(R.drawable.ic_bookmark_non_selected_state_white);
            } else {
                holder.favouriteIcon.setImageResource(R.drawable.ic_bookmark_non_selected_state);
            }

            // The play hint appears only on row 0, and only until the play control is first
            // tapped, because that tap sets the accepted flag.
            if (position == 0) {
                if (prefs.isPolicyAccepted()) {
                    holder.playLottie.setVisibility(View.GONE);
                } else {
                    holder.playLottie.setVisibility(View.VISIBLE);
                }
            }

            // Reports onSoundPlayed for this sound. If something is playing, togglePlayback then
            // stops playback when this is the playing row, or moves playback to this row
            // otherwise.
            holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sounds with no source URL ignore taps on all three controls.
                    if (sound == null || TextUtils.isEmpty(sound.getSourceURL())) {
                        return;
                    }
                    actionListener.onSoundPlayed(sound, position);
                    if (playing) {
                        togglePlayback(holder, position, sound);
                    }
                }
            });

            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sound == null || TextUtils.isEmpty(sound.getSourceURL())) {
                        return;
                    }

                    if (!prefs.isUserSynced()) {
                        prefs.setUserSynced(true);
                    }
                    // Marks the user as synced before the callback, so the use-sound hint stops
                    // showing on later binds.
                    actionListener.onSoundAction(sound, position);
                    if (playing) {
                        togglePlayback(holder, position, sound);
                    }
                }
            });

            holder.playIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sound == null || TextUtils.isEmpty(sound.getSourceURL())) {
                        return;
                    }

                    if (!prefs.isPolicyAccepted()) {
                        prefs.setPolicyAccepted(true);
                    }

                    // Accepting here hides the row-0 play hint on later binds; togglePlayback
                    // hides it right away.
                    togglePlayback(holder, position, sound);
                }
            });
            holder.durationText.setText(AppUtils.formatMinutesSeconds(sound.getDuration()));
        } catch (Exception ex) {
            Logger.logError("SoundCategoryAdapter", ex);
        }
    }

    /**
     * Handles three cases: start row 0 when nothing plays, stop the playing row when it is tapped
     * again, or move playback to the tapped row. For example, with row 3 playing, a tap on row 5
     * clears row 3's flag, sets playingPosition to 5, sets row 5's flag and calls onSoundClicked.
     * A second tap on row 5 stops it, resets playingPosition to 0 and calls onCompleted.
     */
    private void togglePlayback(SoundHolder holder, int position, CategorySoundListResponse.DataBean.SoundListBean sound) {

        try {
            holder.playLottie.setVisibility(View.GONE);
            // Needed because playingPosition is also 0 when nothing plays. Without this branch, a
            // first tap on row 0 would match the "same position" case below and stop playback
            // instead of starting it.
            if (position == 0 && !playing) {
                //Play
                playAnimation(true, holder);
                ((CategorySoundListResponse.DataBean.SoundListBean) items.get(position)).setPlaying(true);
                actionListener.onSoundClicked(sound);
                playing = true;
                playingPosition = 0;
                holder.selectButton.setVisibility(View.VISIBLE);
                if (!prefs.isUserSynced()) {
                    holder.useSoundLottie.setVisibility(View.VISIBLE);
                } else {
                    holder.useSoundLottie.setVisibility(View.INVISIBLE);
                }
                holder.titleText.setSelected(true);
                holder.descriptionText.setSelected(true);
            } else {
                // Reached while something is playing, or for any row other than 0 when nothing
                // plays.
                if (position == playingPosition) {
                    // stop the previous one, clicked again
                    ((CategorySoundListResponse.DataBean.SoundListBean) items.get(playingPosition)).setPlaying(false);
                    playingPosition = 0;
                    playing = false;
                    holder.selectButton.setVisibility(View.GONE);
                    playAnimation(false, holder);
                    actionListener.onCompleted();
                    holder.useSoundLottie.setVisibility(View.INVISIBLE);
                    holder.descriptionText.setSelected(false);
                    holder.titleText.setSelected(false);
                    return;
                } else {
                    // stop the previous and play the current
                    notifyItemChanged(playingPosition);
                    ((CategorySoundListResponse.DataBean.SoundListBean) items.get(playingPosition)).setPlaying(false);
                    // notifyItemChanged above only schedules a rebind of the old row. By the time
                    // it runs, that row's flag is already false, so it redraws as stopped.
                    playingPosition = position;
                    playAnimation(true, holder);
                    ((CategorySoundListResponse.DataBean.SoundListBean) items.get(position)).setPlaying(true);
                    actionListener.onSoundClicked(sound);
                    holder.selectButton.setVisibility(View.VISIBLE);
                    playing = true;
                    if (!prefs.isUserSynced()) {
                        holder.useSoundLottie.setVisibility(View.VISIBLE);
                    } else {
                        holder.useSoundLottie.setVisibility(View.INVISIBLE);
                    }
                    holder.descriptionText.setSelected(true);
                }
                holder.titleText.setSelected(true);

            }

        } catch (Exception ex) {
            Logger.logError("SoundCategoryAdapter", ex);
        }
    }


    /**
     * The Lottie animation file is set again on every call. Stopping cancels the animation and
     * puts the static play drawable in its place.
     */
    public void playAnimation(boolean play, SoundHolder holder) {
        Logger.logDebug("SoundCategoryAdapter", "playAnimation" + play);
        holder.soundPlayAnimation.setAnimation("song_play_animation.json");
        if (play) {
            holder.soundPlayAnimation.playAnimation();
        } else {
            holder.soundPlayAnimation.cancelAnimation();
            holder.soundPlayAnimation.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Adds to the end but redraws the whole list, unlike appendItems, which announces only the
     * inserted range.
     */
    public void addItems(List<CategorySoundListResponse.DataBean.SoundListBean> soundListBeans) {
        items.addAll(soundListBeans);
        notifyDataSetChanged();
    }

    public void appendItems(List<CategorySoundListResponse.DataBean.SoundListBean> soundListBeans) {

        // The size before addAll is the first new index. With 20 sounds and 10 more, the call is
        // notifyItemRangeInserted(20, 10).
        int index = items.size();
        items.addAll(soundListBeans);
        notifyItemRangeInserted(index, soundListBeans.size());
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list; otherwise gives its size.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }


    /**
     * An inner class, not a static one, tied to this adapter instance; it caches the row's child
     * views from sound_category_adapter_layout.
     */
    public class SoundHolder extends RecyclerView.ViewHolder {

        ImageView favouriteIcon;
        TextView selectButton;
        TextView durationText;
        TextView descriptionText;
        TextView titleText;
        SimpleDraweeView thumbnail;
        LottieAnimationView soundPlayAnimation;
        RelativeLayout playIconLayout;
        LottieAnimationView useSoundLottie;
        LottieAnimationView playLottie;

        public SoundHolder(View view) {
            super(view);
            this.favouriteIcon = view.findViewById(R.id.add_to_favourite_icon_button);
            this.selectButton = view.findViewById(R.id.select_category_sound_button);
            this.durationText = view.findViewById(R.id.tvDuration);
            this.descriptionText = view.findViewById(R.id.sound_category_desc);
            this.titleText = view.findViewById(R.id.sound_category_title);
            this.thumbnail = view.findViewById(R.id.sound_icon);
            this.soundPlayAnimation = view.findViewById(R.id.sound_play_animation);
            this.playIconLayout = view.findViewById(R.id.sound_play_icon_layout);
            this.useSoundLottie = view.findViewById(R.id.use_sound_lottie);
            this.playLottie = view.findViewById(R.id.lottie_play);
        }


    }

}
