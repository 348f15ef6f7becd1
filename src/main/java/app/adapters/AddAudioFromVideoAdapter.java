/*
 * Shows audio taken from videos as a RecyclerView list where only one row at a time plays a
 * preview. bindItem first resets each recycled row, then restores it from the model's isPlaying
 * flag and wires its buttons. A play tap goes through handleItemClick, which keeps playingPosition
 * and isAudioPlaying in step with the models and calls the AudioSelectionListener to start or stop
 * the preview. The add-sound button reports the model through onAudioSelected. Two Prefs flags
 * decide whether the hint animations are shown. The list is replaced through setItems or
 * setItemsWithDiff, and the second compares rows with AudioDiffCallback.
 */
package app.adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.following.AddAudioFromVideoFragment;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class AddAudioFromVideoAdapter extends RecyclerView.Adapter<AddAudioFromVideoAdapter.AudioViewHolder> {
    private List<AudioVideoModel> items;
    private Context context;
    /**
     * Overwritten on every bind, so it holds the most recently bound holder, which need not be the
     * playing row.
     */
    public AudioViewHolder boundHolder;
    /**
     * Index of the row that is previewing; it starts at 0 and goes back to 0 when playback stops,
     * so 0 also means no row is playing.
     */
    public int playingPosition;
    /**
     * Written by handleItemClick only; nothing in this adapter reads it.
     */
    public int clickedPosition;
    public boolean isAudioPlaying;

    private AddAudioFromVideoFragment.AudioSelectionListener listener;
    private Prefs prefs;

    /**
     * The item list starts empty, so getItemCount returns 0 until setItems or setItemsWithDiff
     * runs.
     */
    public AddAudioFromVideoAdapter(Context context, AddAudioFromVideoFragment.AudioSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        prefs=new Prefs(context);
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_audio_from_device_or_video_adapter_layout, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public List<AudioVideoModel> getItems() {
        return items;
    }

    /**
     * Every view is reset before the model state is applied because holders are recycled, and a
     * row left animating would otherwise keep that look on another item. The click listeners
     * capture position as it was at bind time.
     */
    public void bindItem(AudioViewHolder holder, int position) {
        this.boundHolder = holder;
        final AudioVideoModel model = items.get(position);
        try {
            if (!TextUtils.isEmpty(model.getAudioTitle())) {
                holder.titleText.setText(model.getAudioTitle());
            } else {
                holder.titleText.setText("");
            }

            AppUtils.loadImageFit(context, holder.thumbView, model.getAudioPath(), R.drawable.ic_place_holder);
            setPlaybackAnimation(false,holder);
            holder.addSoundLayout.setVisibility(GONE);
            holder.useSoundAnimation.setVisibility(View.INVISIBLE);
            holder.playAnimation.setVisibility(GONE);
            holder.titleText.setSelected(false);
            holder.titleText.setFocusable(false);

            // The first row shows the play hint until the play button has been used once
            if (position == 0) {
                // After the first play tap this flag is set to true, so row 0 stops showing the
                // play hint from then on.
                if (prefs.isPolicyAccepted()) {
                    holder.playAnimation.setVisibility(GONE);
                } else{
                    holder.playAnimation.setVisibility(View.VISIBLE);
                }
            }

            // The model's flag is the lasting record of playback, so a row scrolled away and bound
            // again shows its playing state again.
            if (model.isPlaying()){
                setPlaybackAnimation(true, holder);
                holder.addSoundLayout.setVisibility(VISIBLE);
            } else {
                setPlaybackAnimation(false, holder);
                holder.addSoundLayout.setVisibility(GONE);
            }

            // The model is reported first. If a preview is running, handleItemClick then runs for
            // this row, and because this button is only visible on the playing row, that normally
            // takes the stop branch.
            holder.addSoundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAudioSelected(model);
                    if(isAudioPlaying){
                        handleItemClick(holder, position, model);
                    }
                    // Once this flag is set, handleItemClick keeps the use-sound animation hidden
                    // on later previews.
                    if (!prefs.isUserSynced()){
                        prefs.setUserSynced(true);
                    }
                }
            });

            holder.playIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, position, model);
                    if(!prefs.isPolicyAccepted()){
                        prefs.setPolicyAccepted(true);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("AddAudioFromVideoAdapter", e);
        }
    }

    /**
     * Picks one of three cases. Example: with nothing playing and playingPosition 0, a tap on row
     * 3 takes the last branch. It clears row 0, sets playingPosition to 3 and starts the preview.
     * A second tap on row 3 matches playingPosition and stops playback, resetting playingPosition
     * to 0. Row 0 needs the first branch because otherwise the idle playingPosition of 0 would
     * send it to the stop branch.
     */
    private void handleItemClick(AudioViewHolder holder, int position, AudioVideoModel model) {
        try {
            // Any tap hides the play hint, whichever branch follows.
            holder.playAnimation.setVisibility(GONE);
            clickedPosition = position;
            if (position == 0 && !isAudioPlaying) {
                setPlaybackAnimation(true, holder);
                items.get(position).setPlaying(true);
                listener.onAudioPreview(model);
                holder.addSoundLayout.setVisibility(VISIBLE);
                if(prefs.isUserSynced()){
                    holder.useSoundAnimation.setVisibility(GONE);
                }
                else{
                    holder.useSoundAnimation.setVisibility(VISIBLE);
                }
                isAudioPlaying = true;
                holder.titleText.setSelected(true);
                holder.titleText.setFocusable(true);
            }
            else if (position == playingPosition) {
                playingPosition = 0;
                isAudioPlaying = false;
                holder.addSoundLayout.setVisibility(GONE);
                setPlaybackAnimation(false, holder);
                items.get(position).setPlaying(false);
                listener.onPlaybackStopped();
                holder.titleText.setSelected(false);
                holder.titleText.setFocusable(false);
            }

            else  {
                // The old row's holder is not kept, so its model flag is cleared and the row is
                // rebound to show the change. When nothing was playing, this touches row 0.
                items.get(playingPosition).setPlaying(false);
                // refresh the row that was playing before
                notifyItemChanged(playingPosition);
                playingPosition = position;
                setPlaybackAnimation(true, holder);
                items.get(position).setPlaying(true);
                listener.onAudioPreview(model);
                holder.addSoundLayout.setVisibility(VISIBLE);
                if(prefs.isUserSynced()){
                    holder.useSoundAnimation.setVisibility(GONE);
                }
                else{
                    holder.useSoundAnimation.setVisibility(VISIBLE);
                }
                isAudioPlaying = true;
                holder.titleText.setSelected(true);
                holder.titleText.setFocusable(true);
            }

        } catch (Exception e) {
            Logger.error("AddAudioFromVideoAdapter", e);
        }
    }

    /**
     * The animation asset is loaded again on every call. true plays it in a loop, and false
     * cancels it and shows the static play icon in its place.
     */
    public void setPlaybackAnimation(boolean status, AudioViewHolder holder) {
        try {
            holder.songAnimation.setAnimation("song_play_animation.json");
            if (status) {
                holder.songAnimation.playAnimation();
                holder.songAnimation.loop(true);
            } else {
                holder.songAnimation.cancelAnimation();
                holder.songAnimation.setImageResource(R.drawable.ic_play);
            }

        } catch (Exception e) {
            Logger.error("AddAudioFromVideoAdapter", e);
        }
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the elements are copied into the
     * adapter's own list, so the caller's list object is not kept.
     */
    public void setItems(List<AudioVideoModel> audioVideoModels) {
        if (audioVideoModels != null) {
            try {
                items.clear();
                items.addAll(audioVideoModels);
                notifyDataSetChanged();
            } catch (Exception e) {
                Logger.error("AddAudioFromVideoAdapter", e);
            }
        }
    }

    /**
     * The current items are passed in as the old list, so the diff has to be calculated before
     * items is cleared. A null argument leaves the list unchanged.
     */
    public void setItemsWithDiff(List<AudioVideoModel> audioVideoModels) {

        if (audioVideoModels != null) {
            try{
                DiffUtil.DiffResult mDiffResult = DiffUtil.calculateDiff(new AudioDiffCallback(audioVideoModels, items));
                mDiffResult.dispatchUpdatesTo(this);

                items.clear();
                items.addAll(audioVideoModels);
            }
            catch(Exception e){
                Logger.error("AddAudioFromVideoAdapter",e);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 rows.
        return items==null || items.size()<=0 ? 0: items.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addSoundLayout;
        ImageView thumbView;
        LottieAnimationView songAnimation;
        RelativeLayout playIconLayout;
        TextView titleText, descText;
        LottieAnimationView useSoundAnimation;
        LottieAnimationView playAnimation;

        public AudioViewHolder(View itemView) {
            super(itemView);
            addSoundLayout = itemView.findViewById(R.id.add_sound_layout);
            thumbView = itemView.findViewById(R.id.sound_icon_thumb);
            songAnimation = itemView.findViewById(R.id.song_play_animation);
            playIconLayout = itemView.findViewById(R.id.sound_play_icon_layout);
            titleText = itemView.findViewById(R.id.sound_title);
            descText = itemView.findViewById(R.id.sound_desc);
            useSoundAnimation = itemView.findViewById(R.id.use_sound_lottie);
            playAnimation = itemView.findViewById(R.id.lottie_play);
        }
    }

    /**
     * The constructor takes the new list first and the old list second, the reverse of DiffUtil's
     * callback order.
     */
    public class AudioDiffCallback extends DiffUtil.Callback {

        List newItems;
        List oldItems;

        public AudioDiffCallback(List newItems, List oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public int getNewListSize() {
            return newItems!=null ? newItems.size():0;
        }

        @Override
        public int getOldListSize() {
            return oldItems!=null ? oldItems.size():0;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            AudioVideoModel newItem = (AudioVideoModel) newItems.get(newItemPosition);
            AudioVideoModel oldItem = (AudioVideoModel) oldItems.get(oldItemPosition);
            // A row is unchanged when compareTo returns 0.
            return newItem.compareTo(oldItem) == 0;
        }

        /**
         * Every old and new pair counts as the same item, so differences show up through
         * areContentsTheSame and getChangePayload rather than as moves.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return true;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            AudioVideoModel newModel = (AudioVideoModel) newItems.get(newItemPosition);
            AudioVideoModel oldModel = (AudioVideoModel) oldItems.get(oldItemPosition);

            Bundle bundle = new Bundle();
            try{
                if(!newModel.getAudioDisplayName().equals(oldModel.getAudioDisplayName()))
                    bundle.putString("videoDisplayName",newModel.getAudioDisplayName());
                if(!newModel.getAudioTitle().equals(oldModel.getAudioTitle()))
                    bundle.putString("videoTitle",newModel.getAudioTitle());
                if(!newModel.getAudioArtist().equals(oldModel.getAudioArtist()))
                    bundle.putString("videoArtist",newModel.getAudioArtist());
                if(!newModel.getAudioPath().equals(oldModel.getAudioPath()))
                    bundle.putString("videoPath",newModel.getAudioPath());
                if(!newModel.getAudioSongDuration().equals(oldModel.getAudioSongDuration()))
                    bundle.putString("videoSongDuration",newModel.getAudioSongDuration());
                if(bundle.size()==0)
                    return null;

            }
            catch (Exception e){
                Logger.error("AddAudioFromVideoAdapter",e);
            }
            return bundle;


        }
    }

}
