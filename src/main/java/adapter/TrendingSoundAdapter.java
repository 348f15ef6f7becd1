/*
 * Lists recommended sounds under a fixed search row at adapter position 0. Sound i in the list is
 * shown at position i + 1, so every index crossing between the list and RecyclerView adds or
 * removes 1. Selection is a flag stored on each SoundListBean: a tapped sound becomes the one
 * selected item and shows its trim-audio control. Taps go to the RecommendedMusicListener, and
 * setItems, prependItem and appendItems change the list with matching notify calls.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;
import music.util.RecommendedMusicListener;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Most failures are caught and logged under the class tag; some catch blocks catch only
 * Resources.NotFoundException.
 */
public class TrendingSoundAdapter extends RecyclerView.Adapter {
    private Context                     context;
    private List<RecommendedMusicResponse.DataBean.SoundListBean> items;
    private RecommendedMusicListener listener;

    public TrendingSoundAdapter(Context context, RecommendedMusicListener listener) {
        try {
            this.context = context;
            this.items = new ArrayList();
            this.listener = listener;
        } catch (Exception e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    // Position 0 is the search item; sounds follow from position 1.
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the search row; every later position is a sound.
        if (position == 0) {
            return 2;
        }else {
            return 1;
        }
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == 1) {
                final TrendingSoundViewHolder trendingSoundViewHolder = (TrendingSoundViewHolder) holder;
                // Subtract 1 because of the search row: adapter position 3 reads items[2].
                final RecommendedMusicResponse.DataBean.SoundListBean soundInfo = items.get(position - 1);
                if (soundInfo == null) {
                    return;
                }
                try {
                if (!TextUtils.isEmpty(soundInfo.getThumbnailImage())) {
                    // A thumbnail that can't be parsed falls back to the default thumbnail, while
                    // an empty value uses the placeholder.
                    Uri uri = AppUtils.parseUriOrFile(soundInfo.getThumbnailImage());
                    if (uri != null) {
                        trendingSoundViewHolder.thumbnail.setImageURI(uri);
                    } else {
                        trendingSoundViewHolder.thumbnail.setImageResource(R.drawable.ic_default_thumbnail);
                    }
                } else {
                    trendingSoundViewHolder.thumbnail.setImageResource(R.drawable.ic_place_holder);
                }
                } catch (Exception e) {
                    Logger.error("TrendingSoundAdapter", e.toString());
                }
                try {
                if (!TextUtils.isEmpty(soundInfo.getSoundName())) {
                    // The name is passed through linkifyHtml, so HTML in it is rendered and made
                    // into links.
                    Spannable linkableText = AppUtils.linkifyHtml(soundInfo.getSoundName(), context);
                    trendingSoundViewHolder.soundName.setText(linkableText);
                } else {
                    trendingSoundViewHolder.soundName.setText("");
                }
                // A selected row shows the trim control and a rounded background. Others hide the
                // control and get a transparent background, which undoes a recycled view's past
                // state.
                if (soundInfo.isSelected()) {
                    trendingSoundViewHolder.trimAudioLayout.setVisibility(View.VISIBLE);
                    trendingSoundViewHolder.imageLayoutTop.setBackground(context.getResources().getDrawable(R.drawable.round_corner_trending));
                } else {
                    trendingSoundViewHolder.trimAudioLayout.setVisibility(View.GONE);
                    trendingSoundViewHolder.imageLayoutTop.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
                trendingSoundViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The flags change first, so when the listener reacts, the tapped sound is
                        // already the only selected one.
                        updateSelection(position - 1);
                        listener.onSoundSelected(soundInfo);

                    }
                });
                trendingSoundViewHolder.trimAudioLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // This gets the adapter position, which is the list index plus 1, unlike
                        // updateSelection.
                        listener.onSoundAction(soundInfo, position);

                    }
                });
                // Rebinding a selected sound runs the selection again, which clears the flag on
                // any other sound that has it.
                if(soundInfo.isSelected()){
                    updateSelection(position - 1);
                }
                } catch (Resources.NotFoundException e) {
                    Logger.error("TrendingSoundAdapter", e.toString());
                }
            } else if (getItemViewType(position) == 2) {
                SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
                searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The search row's tap is sent to the listener's onRetry.
                        listener.onRetry();

                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 builds a sound row; any other type builds the search row.
        if (i == 1) {
            return new TrendingSoundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trending_sound, viewGroup, false));
        }
        return new SearchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trending_sound_search, viewGroup, false));
    }

    public List<RecommendedMusicResponse.DataBean.SoundListBean> getItems() {
        return items;
    }

    /**
     * Takes a list index and changes only the items whose flag must flip, so only those rows are
     * rebound, at index + 1. Selecting index 2 while index 0 is selected rebinds rows 1 and 3;
     * tapping the sound that is already selected rebinds nothing.
     */
    private void updateSelection(int position) {
        try {
            if (getItems() != null && getItems().size() > 0) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (i == position) {
                        if (!getItems().get(i).isSelected()) {
                            getItems().get(i).setSelected(true);
                        } else {
                            continue;
                        }
                    } else {
                        if (getItems().get(i).isSelected()) {
                            getItems().get(i).setSelected(false);
                        } else {
                            continue;
                        }
                    }
                    notifyItemChanged(i + 1);
                }
            }
        } catch (Exception e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    /**
     * All flags are cleared and every row is rebound; an empty list is left alone with no refresh.
     */
    public void clearSelection() {
        try {
            if (getItems() != null && getItems().size() > 0) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i).isSelected()) {
                        getItems().get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    public void setItems(List<RecommendedMusicResponse.DataBean.SoundListBean> list) {
        try {
            // The existing list is cleared and refilled, so a reference returned by getItems stays
            // valid. A null argument makes addAll throw after the clear, which leaves the list
            // empty and only logs the error.
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    public void prependItem(RecommendedMusicResponse.DataBean.SoundListBean prependData) {
        // Prepending does nothing while the list is empty. Otherwise the new sound goes to index
        // 0, which is adapter row 1, below the search row.
        if (items != null && items.size() > 0) {
            items.add(0, prependData);
            notifyItemInserted(1);
        }
    }

    public void appendItems(List<RecommendedMusicResponse.DataBean.SoundListBean> list) {
        try {
            // New rows start just after the old last sound: with 5 sounds and 3 more, rows 6 to 8
            // are inserted, because row 0 is search.
            int originalSize = getItems().size();
            items.addAll(originalSize, list);
            notifyItemRangeInserted(originalSize + 1, list.size());
        } catch (Exception e) {
            Logger.error("TrendingSoundAdapter", e.toString());
        }
    }

    public int getItemCount() {
        // Count is sounds plus the search row, so an empty or null list still shows the search row
        // alone.
        if (items == null || items.size() <= 0) {
            return 1;
        }
        return items.size() + 1;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View itemView) {
            super(itemView);

        }


    }

    public class TrendingSoundViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout thumbnailLayout;
        CardView imageLayout;
        SimpleDraweeView thumbnail;
        TextView soundName;
        ConstraintLayout imageLayoutTop;
        private ConstraintLayout trimAudioLayout;

        public TrendingSoundViewHolder(View itemView) {
            super(itemView);
            try {
                thumbnailLayout = itemView.findViewById(R.id.thumbnail_layout);
                imageLayout = itemView.findViewById(R.id.image_layout);
                thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.thumbnail);
                soundName = (TextView) itemView.findViewById(R.id.sound_name);
                imageLayoutTop = itemView.findViewById(R.id.image_layout_top);
                trimAudioLayout = (ConstraintLayout) itemView.findViewById(R.id.trim_audio_layout);

            } catch (Exception e) {
                Logger.error("TrendingSoundAdapter", e.toString());
            }
        }
    }
}
