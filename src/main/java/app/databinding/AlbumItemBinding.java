/*
 * Binds the views of the md_personalized_album layout into one holder of final fields. inflate()
 * creates the view tree and passes its root to bind(), which looks up the loader, the song list
 * and the blank-state area by ID. If a lookup fails, bind() stops at the first missing view and
 * throws a NullPointerException naming that view's ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public final class AlbumItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout loaderView;

    @NonNull
    public final RecyclerView albumSongsList;

    @NonNull
    public final BlankStateBinding2 blankView;

    private AlbumItemBinding(@NonNull ConstraintLayout rootView,
                             @NonNull RelativeLayout loaderView,
                             @NonNull RecyclerView albumSongsList,
                             @NonNull BlankStateBinding2 blankView) {
        this.rootView = rootView;
        this.loaderView = loaderView;
        this.albumSongsList = albumSongsList;
        this.blankView = blankView;
    }

    @NonNull
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params; the view
        // is added by hand below only when asked, so it is never attached twice.
        View root = inflater.inflate(R.layout.md_personalized_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlbumItemBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so when a lookup breaks out of this block it still holds
        // the ID of the view that was missing.
        missingId: {
            id =  R.id.loader_view;
            RelativeLayout loaderView = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.loader_view);
            if (loaderView == null) {
                break missingId;
            }

            id = R.id.rvAlbumSongs;
            RecyclerView albumSongsList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView,  R.id.rvAlbumSongs);
            if (albumSongsList == null) {
                break missingId;
            }

            id = R.id.viewBlankLay;
            View viewBlankLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.viewBlankLay);
            if (viewBlankLay == null) {
                break missingId;
            }
            // The blank-state area is an included layout, so it is wrapped in its own binding
            // rather than stored as a bare view.
            BlankStateBinding2 blankView = BlankStateBinding2.bind(viewBlankLay);

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new AlbumItemBinding((ConstraintLayout) rootView, loaderView, albumSongsList,
                    blankView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
