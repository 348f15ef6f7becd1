/*
 * Shows a list of audio entries in a RecyclerView, each row with album art, title and artist, and
 * lets the user preview one row at a time and then choose it. Items arrive through setItems, which
 * replaces the list and refreshes everything, or through updateItemsWithDiff, which lets DiffUtil
 * send finer updates. bindAudioItem draws each row and wires two click targets. The play icon goes
 * through toggleSelection, which keeps the single previewed row in hasSelection and
 * selectedPosition and calls the listener to start or stop the preview. The add-sound layout
 * reports the final choice through onAudioSelected. Two Prefs flags show hint animations until the
 * matching control is first tapped.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.following.AddAudioFromDeviceFragment;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to populate and manage data in Sound List screen.
 */
public class AddAudioAdapter extends RecyclerView.Adapter<AddAudioAdapter.AudioViewHolder> {

    /**
     * Source of the two persistent flags that decide whether the hint animations on row 0 and on
     * the use-sound button are shown.
     */
    private final Prefs prefs;
    private Context context;
    private List<AudioVideoModel> items;
    private AddAudioFromDeviceFragment.AudioPickerCallback listener;
    /**
     * True while some row is being previewed. Together with selectedPosition it forms the
     * single-selection state that toggleSelection reads and rewrites.
     */
    public boolean hasSelection;
    /**
     * Starts at 0 and is reset to 0 on deselect, so 0 stands for both "row 0" and "nothing". That
     * is why toggleSelection tests position 0 together with hasSelection.
     */
    public int selectedPosition;
    /**
     * Set on every bind, so it holds the row bound most recently, which is not necessarily the
     * previewed one.
     */
    public AudioViewHolder currentHolder;
    /**
     * Position passed to the most recent toggleSelection call.
     */
    public int lastPosition;

    /**
     * Starts with an empty list, so getItemCount is 0 until items are supplied.
     */
    public AddAudioAdapter(Context context, AddAudioFromDeviceFragment.AudioPickerCallback listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        prefs = new Prefs(context);
    }

    /**
     * Builds a media-store album-art content URI by appending the album id to the base path, so id
     * 12 gives ".../albumart/12". Any failure is logged so one bad row does not stop binding.
     */
    private void loadAlbumArt(AudioViewHolder holder, AudioVideoModel model) {
        try {
            Uri path = Uri.parse("content://media/external/audio/albumart");
            Uri uri = Uri.withAppendedPath(path, String.valueOf(model.getAlbumId()));
            AppUtils.loadImageFit(context, holder.thumbView, String.valueOf(uri), R.drawable.ic_place_holder);
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        // Payload binds fall through to here as well, so every bind redraws the whole row.
        bindAudioItem(holder, position);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not announced to the
     * RecyclerView.
     */
    public List<AudioVideoModel> getItems() {
        return items;
    }

    /**
     * Resets every view a recycled row may have kept, then applies this model's state. Both click
     * listeners capture this model and position, so they act on that index until the row is bound
     * again.
     */
    public void bindAudioItem(@NonNull final AudioViewHolder holder, final int position) {
        try {
            currentHolder = holder;
            final AudioVideoModel model = items.get(position);
            try {
                // An empty title or artist clears the recycled view's previous text.
                if (!TextUtils.isEmpty(model.getAudioTitle())) {
                    holder.titleView.setText(model.getAudioTitle());
                } else {
                    holder.titleView.setText("");
                }
                if (!TextUtils.isEmpty(model.getAudioArtist())) {
                    holder.descView.setText(model.getAudioArtist());
                } else {
                    holder.descView.setText("");
                }
                // Selection and focus are turned on only for the previewed row in toggleSelection.
                // They are cleared here so a recycled view does not carry them over.
                holder.titleView.setSelected(false);
                holder.titleView.setFocusable(false);
                loadAlbumArt(holder, model);
                // Both hints start hidden. Only the row-0 check below or toggleSelection shows
                // them again.
                holder.useSoundLottie.setVisibility(View.INVISIBLE);
                holder.lottiePlay.setVisibility(View.GONE);

                if (model.isPlaying()) {
                    setPlayingState(true, holder);
                    holder.addSoundLayout.setVisibility(View.VISIBLE);
                } else {
                    setPlayingState(false, holder);
                    holder.addSoundLayout.setVisibility(View.GONE);
                }
                // The play hint appears only on the first row, and only until the play icon has
                // been tapped once, since that tap sets the policy flag.
                if (position == 0) {
                    if (prefs.isPolicyAccepted()) {
                        holder.lottiePlay.setVisibility(View.GONE);
                    } else {
                        holder.lottiePlay.setVisibility(View.VISIBLE);
                    }
                }

                // Marks the user as synced, which stops the use-sound hint from returning, then
                // reports the choice. If a preview is active, this row is passed to
                // toggleSelection; when it is the previewed row, that ends the preview and calls
                // onPlaybackStopped.
                holder.addSoundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!prefs.isUserSynced()) {
                            prefs.setUserSynced(true);
                        }
                        listener.onAudioSelected(model);
                        if (hasSelection) {
                            toggleSelection(holder, position, model);
                        }
                    }
                });
                holder.playIconLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!prefs.isPolicyAccepted()) {
                            prefs.setPolicyAccepted(true);
                        }
                        toggleSelection(holder, position, model);
                    }
                });
            } catch (Exception e) {
                Logger.logException("AddAudioFromDeviceAdapter", e);
            }
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.add_audio_from_device_or_video_adapter_layout, parent, false);
        return new AudioViewHolder(v);
    }

    /**
     * Three cases. With nothing previewed, tapping row 0 takes the first branch and row 0 becomes
     * selected. Tapping the selected row again stops the preview. With nothing previewed, tapping
     * row 3 fails the first test and, since 3 is not 0, reaches the last branch. There
     * notifyItemChanged(0) rebinds the old row before row 3 starts previewing.
     */
    public void toggleSelection(final AudioViewHolder holder, int position, final AudioVideoModel model) {
        try {
            // Any tap hides the row-0 play hint on this holder.
            holder.lottiePlay.setVisibility(View.GONE);
            lastPosition = position;
            if (position == 0 && !hasSelection) {
                setPlayingState(true, holder);
                listener.onAudioPreview(model);
                hasSelection = true;
                holder.addSoundLayout.setVisibility(View.VISIBLE);
                selectedPosition = 0;
                if (prefs.isUserSynced()) {
                    holder.useSoundLottie.setVisibility(View.INVISIBLE);
                } else {
                    holder.useSoundLottie.setVisibility(View.VISIBLE);
                }
                holder.titleView.setSelected(true);
                holder.titleView.setFocusable(true);
            } else if (position == selectedPosition) {
                selectedPosition = 0;
                hasSelection = false;
                holder.addSoundLayout.setVisibility(View.GONE);
                setPlayingState(false, holder);
                listener.onPlaybackStopped();
                holder.titleView.setSelected(false);
                holder.titleView.setFocusable(false);
            } else {
                // Rebinding the previously selected row runs bindAudioItem for it, which stops its
                // animation and hides its add button unless its model reports isPlaying.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                setPlayingState(true, holder);
                listener.onAudioPreview(model);
                holder.addSoundLayout.setVisibility(View.VISIBLE);
                if (prefs.isUserSynced()) {
                    holder.useSoundLottie.setVisibility(View.INVISIBLE);
                } else {
                    holder.useSoundLottie.setVisibility(View.VISIBLE);
                }
                hasSelection = true;
                holder.titleView.setSelected(true);
                holder.titleView.setFocusable(true);
            }
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    /**
     * Reloads the animation asset on every call. Playing loops it; stopping cancels it and puts
     * the static play icon in its place.
     */
    public void setPlayingState(boolean isPlaying, AudioViewHolder holder) {
        try {
            holder.playAnimation.setAnimation("song_play_animation.json");
            if (isPlaying) {
                holder.playAnimation.playAnimation();
                holder.playAnimation.loop(true);
            } else {
                holder.playAnimation.cancelAnimation();
                holder.playAnimation.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    /**
     * Copies the given entries into the adapter's own list and refreshes every row. A null
     * argument is ignored and the current items stay.
     */
    public void setItems(List<AudioVideoModel> items) {
        try {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    /**
     * The diff is computed while items still holds the old entries; the constructor takes the new
     * list first, then the old. Updates are dispatched before the copy replaces the contents.
     */
    public void updateItemsWithDiff(List<AudioVideoModel> newItems) {
        try {
            if (newItems != null) {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                        new AudioDiffCallback(newItems, items));
                diffResult.dispatchUpdatesTo(AddAudioAdapter.this);
                this.items.clear();
                this.items.addAll(newItems);
            }
        } catch (Exception e) {
            Logger.logException("AddAudioFromDeviceAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list, otherwise the list size.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * areItemsTheSame always answers true, so every old item counts as matching every new one.
     * DiffUtil therefore reports no moves, only changes plus inserts or removals where the sizes
     * differ.
     */
    class AudioDiffCallback extends DiffUtil.Callback {
        List<AudioVideoModel> newList;
        List<AudioVideoModel> oldList;

        public AudioDiffCallback(List<AudioVideoModel> newList, List<AudioVideoModel> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            int result;
            try {
                // Relies on the model's compareTo, where 0 means equal contents. Any exception,
                // such as a null entry, is logged and the pair counts as changed.
                result = newList.get(newItemPosition).compareTo(oldList.get(oldItemPosition));
            } catch (Exception e) {
                Logger.logMessage("AddAudioFromDeviceAdapter", "" + e);
                return false;
            }
            return result == 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return true;
        }

        /**
         * Collects the changed string fields into a Bundle keyed by field name, with the duration
         * stored through String.valueOf. If an exception occurs, the fields gathered so far are
         * still returned.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            AudioVideoModel newModel = newList.get(newItemPosition);
            AudioVideoModel oldModel = oldList.get(oldItemPosition);
            Bundle diff = new Bundle();
            try {
                if (!newModel.getAudioDisplayName().equals(oldModel.getAudioDisplayName())) {
                    diff.putString("audioDisplayName", newModel.getAudioDisplayName());
                }
                if (!newModel.getAudioTitle().equals(oldModel.getAudioTitle())) {
                    diff.putString("audioTitle", newModel.getAudioTitle());
                }
                if (!newModel.getAudioArtist().equals(oldModel.getAudioArtist())) {
                    diff.putString("audioArtist", newModel.getAudioArtist());
                }
                if (!newModel.getAudioPath().equals(oldModel.getAudioPath())) {
                    diff.putString("audioPath", newModel.getAudioPath());
                }
                if (!newModel.getAudioSongDuration().equals(oldModel.getAudioSongDuration())) {
                    diff.putString("audioSongDuration", String.valueOf(newModel.getAudioSongDuration()));
                }
                // With no differing field, the payload is null rather than an empty Bundle.
                if (diff.size() == 0) {
                    return null;
                }
            } catch (Exception e) {
                Logger.logException("AddAudioFromDeviceAdapter", e);
            }
            return diff;
        }

        @Override
        public int getNewListSize() {
            // A null list counts as size 0 on both sides.
            return newList != null ? newList.size() : 0;
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }
    }

    /**
     * Looks up each child view once, when the row is inflated, so binds reuse these references.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addSoundLayout;
        LottieAnimationView playAnimation;
        TextView titleView, descView;
        ImageView thumbView;
        RelativeLayout playIconLayout;
        LottieAnimationView useSoundLottie, lottiePlay;

        public AudioViewHolder(View itemView) {
            super(itemView);
            addSoundLayout = itemView.findViewById(R.id.add_sound_layout);
            playAnimation = itemView.findViewById(R.id.song_play_animation);
            titleView = itemView.findViewById(R.id.sound_title);
            descView = itemView.findViewById(R.id.sound_desc);
            thumbView = itemView.findViewById(R.id.sound_icon_thumb);
            playIconLayout = itemView.findViewById(R.id.sound_play_icon_layout);
            useSoundLottie = itemView.findViewById(R.id.use_sound_lottie);
            lottiePlay = itemView.findViewById(R.id.lottie_play);
        }
    }

}
