/*
 * Lists music search results, mixing song rows with a no-result header row for each null entry in
 * the list. Only one row can be playing at a time: selectedPosition and isPlaying record it.
 * onBindViewHolder draws the play animation and select button from that state, and toggleSelection
 * changes the state on taps and reports to the MusicSearchCallback. Tapping a row's post count
 * opens UseSoundActivity for that sound when the network is available.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.jet.wakau.R;

import app.callback.MusicSearchCallback;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    /**
     * View-type codes returned by getItemViewType: a null list element maps to typeHeader and
     * anything else to typeItem.
     */
    private int typeHeader = 0;
    private int typeItem = 1;
    private String source;
    private MusicSearchCallback listener;
    /**
     * Together with selectedPosition this marks the single playing row. selectedPosition is 0
     * whenever nothing is playing, which is why toggleSelection treats row 0 specially.
     */
    public boolean isPlaying=false;

    public int selectedPosition = 0;
    /**
     * Set to the holder most recently bound as a song row, which need not be the playing one.
     */
    public SongViewHolder currentHolder;
    public MusicSearchAdapter(Context context, MusicSearchCallback listener, String source) {
        this.context=context;
        items=new ArrayList();
        this.source=source;
        this.listener=listener;
    }

    public List getItems() {
        return items;
    }

    public void addItemsAndRefresh(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List items) {
        int itemCount = this.items.size();
        this.items.addAll(items);
        // Announces only the appended range: 20 existing items plus 10 new ones reports positions
        // 20 to 29, whereas addItemsAndRefresh rebinds all rows.
        notifyItemRangeInserted(itemCount, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return typeHeader;
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==typeHeader){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recommended_top_layout_row, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.music_search_adapter_layout, parent, false);
            return new SongViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==typeItem) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            currentHolder = songViewHolder;
            final MusicSearchResponse.DataBeanX.DataBean dataBean = (MusicSearchResponse.DataBeanX.DataBean) this.items.get(position);

            // The sound name is rendered as HTML, and LinkMovementMethod lets any links in that
            // markup respond to taps.
            songViewHolder.categoryTitle.setMovementMethod(LinkMovementMethod.getInstance());
            songViewHolder.categoryTitle.setText(Html.fromHtml(dataBean.getSoundName()));
            if (TextUtils.isEmpty(dataBean.getArtistName())) {
                songViewHolder.categoryDesc.setVisibility(View.GONE);
            } else {
                songViewHolder.categoryDesc.setText(dataBean.getArtistName());
                songViewHolder.categoryDesc.setVisibility(View.VISIBLE);
            }
            // Selection state is cleared on every bind because holders are recycled;
            // toggleSelection sets it again on the chosen row.
            songViewHolder.categoryDesc.setSelected(false);
            AppUtils.loadImageWithPlaceholder(context,
                    songViewHolder.soundIcon, dataBean.getThumbnailImage(), R.drawable.ic_place_holder);

            // The select button starts hidden and is shown only for the row at selectedPosition
            // while isPlaying, so a recycled holder never keeps another row's button or animation.
            songViewHolder.selectButton.setVisibility(View.GONE);
            songViewHolder.categoryTitle.setSelected(false);

            if(position==selectedPosition && isPlaying) {
                updatePlayState(true, songViewHolder);
                songViewHolder.selectButton.setVisibility(View.VISIBLE);
            } else {
                updatePlayState(false, songViewHolder);
            }

            songViewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is reported first. If something is playing, toggleSelection then
                    // runs for this row; the button is only shown on the selected row, so this
                    // takes the stop branch.
                    listener.onSoundAction(dataBean, position,source);
                    if(isPlaying) {
                        toggleSelection(songViewHolder, position, dataBean);
                    }
                }
            });

            songViewHolder.playIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(songViewHolder, position, dataBean);
                }
            });

            songViewHolder.postCount.setVisibility(View.VISIBLE);
            // When AppUtils.isAbbreviatedCount accepts the string, it is shown as is with the
            // R.string.posts label. Otherwise it is parsed: "0" hides the view, "1" uses the
            // R.string.post label and "12" uses R.string.posts.
            if(AppUtils.isAbbreviatedCount(dataBean.getAudioUseCount())){
                songViewHolder.postCount.setText(dataBean.getAudioUseCount()+" "+context.getString(R.string.posts));
            } else {
                if(AppUtils.parseIntSafe(dataBean.getAudioUseCount())<1) {
                    songViewHolder.postCount.setVisibility(View.GONE);
                } else if(AppUtils.parseIntSafe(dataBean.getAudioUseCount())==1) {
                    songViewHolder.postCount.setText(
                            dataBean.getAudioUseCount()+" "+context.getString(R.string.post));
                } else {
                    songViewHolder.postCount.setText(
                            dataBean.getAudioUseCount()+" "+context.getString(R.string.posts));
                }
            }
            songViewHolder.postCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is disabled until openUseSoundActivity finishes its attempt, so
                    // repeated taps do not start several activities.
                    songViewHolder.postCount.setEnabled(false);
                    openUseSoundActivity(songViewHolder,dataBean.get_id());
                }
            });

            songViewHolder.durationView.setText(AppUtils.formatMinutesSeconds(dataBean.getDuration()));
        } else if(getItemViewType(position)==typeHeader) {
            HeaderViewHolder headerViewHolder=(HeaderViewHolder) holder;
            headerViewHolder.heading.setText(R.string.hashtag_heading_no_result);
            headerViewHolder.subHeading.setText(R.string.hashtag_sub_heading_no_result);
            headerViewHolder.popularText.setText(R.string.music_popular_no_result);
            headerViewHolder.blankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_music_search));
        }
    }

    /**
     * Wraps the audio id in a new AudioVideoModel and starts UseSoundActivity with it under
     * "audio_model", plus "SearchMusic" as "sourceScreen". When offline it shows a toast instead.
     * Both of these paths enable the post count view again; an exception is only logged.
     */
    private void openUseSoundActivity(SongViewHolder holder, String audioId) {
        try {
            if(AppUtils.isNetworkAvailable(context)) {
                AudioVideoModel model = new AudioVideoModel();
                model.setStringAudioId(audioId);
                Intent intent = new Intent(context, UseSoundActivity.class);
                intent.putExtra("audio_model", model);
                intent.putExtra("sourceScreen", "SearchMusic");
                context.startActivity(intent);
                holder.postCount.setEnabled(true);
            } else {
                AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));
                holder.postCount.setEnabled(true);
            }
        } catch (Exception e) {
            Logger.logException("MusicSearchAdapter", e);
        }
    }

    /**
     * Three cases. A tap on row 0 while nothing plays starts row 0. A tap on selectedPosition
     * stops playback, resets selectedPosition to 0, calls onSearchStarted, clears the text state
     * and returns early. Any other tap moves playback to the tapped row, so with row 2 playing a
     * tap on row 5 takes the last branch. Row 0 needs the first branch because selectedPosition is
     * also 0 when idle, and the second test alone would treat a first tap on row 0 as a stop.
     */
    private void toggleSelection(SongViewHolder holder, int position, MusicSearchResponse.DataBeanX.DataBean sound) {
        if(position==0 && !isPlaying) {
            updatePlayState(true, holder);
            listener.onSoundClicked(sound,position);
            isPlaying=true;
            selectedPosition=position;
            holder.selectButton.setVisibility(View.VISIBLE);
        } else if(position==selectedPosition) {
            selectedPosition = 0;
            isPlaying=false;
            holder.selectButton.setVisibility(View.GONE);
            updatePlayState(false, holder);
            listener.onSearchStarted();
            holder.categoryTitle.setSelected(false);
            holder.categoryDesc.setSelected(false);
            holder.categoryTitle.setFocusable(false);
            holder.categoryTitle.clearFocus();
            return;
        } else {
            // The old row is only scheduled for rebinding, and selectedPosition changes before
            // that bind runs, so the old row redraws with the play icon and a hidden button.
            // Moving from row 2 to row 5 rebinds row 2 as stopped, while row 5 is updated directly
            // through its holder.
            notifyItemChanged(selectedPosition);
            // Select this item
            selectedPosition=position;
            updatePlayState(true, holder);
            listener.onSoundClicked(sound,position);
            holder.selectButton.setVisibility(View.VISIBLE);
            isPlaying=true;
        }
        // Reached only by the two branches that start playback; they mark the playing row's title
        // and artist text selected and make the title focusable.
        holder.categoryTitle.setSelected(true);
        holder.categoryDesc.setSelected(true);
        holder.categoryTitle.setFocusable(true);
    }

    public void updatePlayState(boolean isPlaying, SongViewHolder holder) {
        // The Lottie animation is reloaded on every call. Stopping cancels it and replaces the
        // drawable with the static play icon, which a later start overrides by loading the
        // animation again.
        holder.playAnimation.setAnimation("song_play_animation.json");
        if(isPlaying) {
            holder.playAnimation.playAnimation();
        } else {
            holder.playAnimation.cancelAnimation();
            holder.playAnimation.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public int getItemCount() {
        // items is assigned only in the constructor, so it is never null here; the check just
        // yields the size, which is 0 when empty.
        List list = this.items;
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return this.items.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        TextView selectButton;
        TextView categoryDesc;
        TextView categoryTitle;
        TextView postCount;
        TextView durationView;
        ImageView soundIcon;
        LottieAnimationView playAnimation;
        RelativeLayout playIconLayout;

        public SongViewHolder(View itemView) {
            super(itemView);
            selectButton = itemView.findViewById(R.id.select_category_sound_button);
            categoryDesc = itemView.findViewById(R.id.sound_category_desc);
            categoryTitle = itemView.findViewById(R.id.sound_category_title);
            soundIcon = itemView.findViewById(R.id.sound_icon);
            playAnimation = itemView.findViewById(R.id.sound_play_animation);
            playIconLayout = itemView.findViewById(R.id.sound_play_icon_layout);
            postCount = itemView.findViewById(R.id.post);
            durationView = itemView.findViewById(R.id.totalDuration);
        }
    }

    /**
     * Holds the no-result header. Its texts and image are set on bind, and the heading and
     * subheading reuse the hashtag no-result strings.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView blankImage;
        private TextView heading;
        private TextView subHeading;
        private TextView popularText;

        public HeaderViewHolder(View view) {
            super(view);
            this.blankImage = (ImageView) view.findViewById(R.id.blank_image);
            this.heading = (TextView) view.findViewById(R.id.heading);
            this.subHeading = (TextView) view.findViewById(R.id.sub_heading);
            this.popularText = (TextView) view.findViewById(R.id.popular_text);
        }
    }
}
