/*
 * Declares the abstract data-binding base for a collection layout. It keeps final references to
 * eleven views, among them header, content and footer sections and two RecyclerViews, and it
 * declares three typed variable slots. Subclasses pass in the views already cast. In the three
 * abstract setters, subclasses also decide how each variable is stored and whether a rebind
 * follows.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCollectionBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.LinearLayout bottomLayout;

    public final android.widget.TextView titleView;

    public final RecyclerView recyclerView;

    public final View divider;

    public final TextView subtitleView;

    public final ConstraintLayout contentLayout;

    public final TextView countView;

    public final ImageView iconView;

    public final ConstraintLayout footerLayout;

    public final ConstraintLayout headerLayout;

    public final RecyclerView listView;

    protected app.collection.SelectionCollectionCoverViewModel mDetailHandler;

    protected app.adapters.CoverSelectAdapter mDetailModel;

    protected app.adapters.CoverListModel mDetailState;

    /**
     * Only the base ViewDataBinding receives the component, root and observed-field count. Each
     * view argument is stored as passed, once, since every view field is final.
     */
    protected BaseCollectionBinding(Object rootComponent, View root, int localFieldCount
            , LinearLayout bottomLayout, TextView titleView, RecyclerView recyclerView
            , View divider, TextView subtitleView, ConstraintLayout contentLayout
            , TextView countView, ImageView iconView, ConstraintLayout footerLayout
            , ConstraintLayout headerLayout, RecyclerView listView) {
        super(rootComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.contentLayout = contentLayout;
        this.countView = countView;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.listView = listView;
    }

    /**
     * The setter bodies live in subclasses, so the protected variable fields above stay null until
     * subclass code assigns them.
     */
    public abstract void setState(app.adapters.CoverListModel detailState);

    public abstract void setDetailViewModel(app.collection.SelectionCollectionCoverViewModel detailHandler);

    public abstract void setDetailModel(app.adapters.CoverSelectAdapter detailModel);

}
