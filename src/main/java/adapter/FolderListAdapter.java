/*
 * Shows TagCollection groups as rows, each with a title, an item count and a thumbnail taken from
 * the group's first item. The same ArrayList backs both this class's folders field and the base
 * class's items, so setItems and getItems work on the list that getItemCount counts.
 * onCreateViewHolder inflates the row layout, onBindViewHolder casts the holder and hands it to
 * bindFolder, and row taps go to the listener registered with setListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.LocalMediaInfo;
import app.media.TagCollection;
import app.media.VideoItem;
import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseListAdapter {

    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again; a failed lookup is logged and leaves its field null.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView thumbnailView;
        private TextView subtitleView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            try {
                this.titleView = (TextView) itemView.findViewById(R.id.tv_folder_title);
                this.thumbnailView = (ImageView) itemView.findViewById(R.id.video_image);
                this.subtitleView = (TextView) itemView.findViewById(R.id.tv_folder_sub_title);
            }catch (Exception ex){
                Logger.debug("FolderListAdapter", ex.toString());
            }
        }
    }

    /**
     * Receives the tapped group itself rather than its position.
     */
    public interface OnFolderClickListener {
        void onFolderClick(TagCollection folder);
    }

    private OnFolderClickListener listener;
    /**
     * The same list instance as the inherited items field, set in the constructor.
     */
    private ArrayList folders;

    public FolderListAdapter(Context context, ArrayList folders) {
        super(context, folders);
        this.folders = folders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((FolderViewHolder) holder, position);
    }

    /**
     * Refills the shared list in place instead of replacing it, so the inherited items field sees
     * the new contents too; if the copy throws, the exception is logged and no refresh is sent.
     */
    @Override
    public void setItems(List items) {
        try {
            this.folders.clear();
            this.folders.addAll(items);
            notifyDataSetChanged();
        }catch (Exception ex){
            Logger.debug("FolderListAdapter", ex.toString());
        }
    }

    /**
     * Chooses the subtitle wording and the thumbnail by the type of the group's first item. A
     * VideoItem gives a video count and uses its key as the image path, a LocalMediaInfo gives an
     * image count and uses its key, and anything else gives a file count with the thumbnail
     * cleared. Example: a group of 3 LocalMediaInfo entries shows 3 followed by the images string.
     * Any exception is logged and leaves the row partly bound.
     */
    public void bindFolder(FolderViewHolder holder, int position) {
        try {
            holder.titleView.setText(((TagCollection) this.folders.get(position)).getSlug());
            if(((TagCollection) this.folders.get(position)).getItems().get(0) instanceof VideoItem){
                if(((TagCollection) this.folders.get(position)).getItems() !=null &&
                        ((TagCollection) this.folders.get(position)).getItems().size() > 0){

                    holder.subtitleView.setText(+((TagCollection) this.folders.get(position)).getItems().size()+" "+context.getString(R.string.videos));
                    try {
                        if(((TagCollection) this.folders.get(position)).getItems() !=null &&
                                ((TagCollection) this.folders.get(position)).getItems().size() > 0) {
                            String imagePath = (((VideoItem) ((TagCollection) this.folders.get(position)).getItems().get(0))).getKey();
                            AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, imagePath,
                                    R.drawable.ic_place_holder);
                        }
                    }catch (Exception ex){
                        Logger.error("FolderListAdapter", ex);
                    }
                }
            }else if(!(((TagCollection) this.folders.get(position)).getItems().get(0) instanceof LocalMediaInfo)){
                holder.subtitleView.setText(+((TagCollection) this.folders.get(position)).getItems().size()+" "+context.getString(R.string.files));
                // Clearing the image matters because a recycled row can still hold an earlier
                // group's thumbnail.
                holder.thumbnailView.setImageDrawable(null);
            }else{
                holder.subtitleView.setText( +((TagCollection) this.folders.get(position)).getItems().size()+" "+context.getString(R.string.images));
                try {
                    if(((TagCollection) this.folders.get(position)).getItems() !=null &&
                            ((TagCollection) this.folders.get(position)).getItems().size() > 0) {
                        String imagePath = (((LocalMediaInfo) ((TagCollection) this.folders.get(position)).getItems().get(0))).getKey();

                        AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, imagePath,
                                R.drawable.ic_place_holder);
                    }
                }catch (Exception ex){
                    Logger.error("FolderListAdapter", ex);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so
                    // rows shifted by later changes report their current index; NO_POSITION,
                    // returned when the row has no current adapter position, is ignored.
                    int clickedPosition = holder.getAdapterPosition();
                    if (FolderListAdapter.this.listener != null && clickedPosition != RecyclerView.NO_POSITION) {
                        FolderListAdapter.this.listener.onFolderClick((TagCollection) FolderListAdapter.this.folders.get(clickedPosition));
                    }
                }
            });
        }catch (Exception ex){
            Logger.debug("FolderListAdapter", ""+ex);
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.vw_layout_item_folder_list, parent, false));
    }

    public void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }
}
