/*
 * Wires click handling for a detail screen built on data binding. The static table maps layout ids
 * to slots in the array that mapBindings fills, and the constructor hands those views, cast to
 * their types, to PostDetailsBinding. Five ClickHandler listeners, created with source ids 1 to 5,
 * report clicks back to onClick, which forwards each one to the bound ChannelDetailViewModel when
 * one is set. dirtyFlags records pending work: setters set bits under the object lock, and
 * executeBindings takes and clears them, attaching the listeners when bit 0x2 is present.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import callback.ClickHandler;
import app.collection.ChannelDetailViewModel;

public class CollectionDetailBinding extends PostDetailsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 42 are found by id. Slots 0 to 5 have no entry here, so mapBindings locates those
     * views through the binding tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.channel_refresh_layout, 6);
        sViewsWithIds.put(R.id.channel_detail_layout, 7);
        sViewsWithIds.put(R.id.collection_app_bar_layout, 8);
        sViewsWithIds.put(R.id.collection_collapsing_toolbar, 9);
        sViewsWithIds.put(R.id.collapse_layout_bg, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.detail_view_ll, 12);
        sViewsWithIds.put(R.id.topView, 13);
        sViewsWithIds.put(R.id.channelIcon, 14);
        sViewsWithIds.put(R.id.channel_icon_front, 15);
        sViewsWithIds.put(R.id.channel_info_layout, 16);
        sViewsWithIds.put(R.id.collection_count, 17);
        sViewsWithIds.put(R.id.users_count, 18);
        sViewsWithIds.put(R.id.tvdescription, 19);
        sViewsWithIds.put(R.id.like_count_text, 20);
        sViewsWithIds.put(R.id.like_text, 21);
        sViewsWithIds.put(R.id.followers_count_text, 22);
        sViewsWithIds.put(R.id.followers_text, 23);
        sViewsWithIds.put(R.id.views_count, 24);
        sViewsWithIds.put(R.id.views_text, 25);
        sViewsWithIds.put(R.id.followLayout, 26);
        sViewsWithIds.put(R.id.follow_text, 27);
        sViewsWithIds.put(R.id.toolbar, 28);
        sViewsWithIds.put(R.id.top_layout, 29);
        sViewsWithIds.put(R.id.back_button, 30);
        sViewsWithIds.put(R.id.tv_channel_name, 31);
        sViewsWithIds.put(R.id.search_layout, 32);
        sViewsWithIds.put(R.id.searchViewClear, 33);
        sViewsWithIds.put(R.id.iv_search_btn, 34);
        sViewsWithIds.put(R.id.editSearchView, 35);
        sViewsWithIds.put(R.id.tab_layout, 36);
        sViewsWithIds.put(R.id.separator, 37);
        sViewsWithIds.put(R.id.collection_detail_viewpager, 38);
        sViewsWithIds.put(R.id.recent_search_history_layout, 39);
        sViewsWithIds.put(R.id.viewDivider, 40);
        sViewsWithIds.put(R.id.clear_recent_search_history, 41);
        sViewsWithIds.put(R.id.recycler_view_search_history, 42);
    }

    private final android.view.View.OnClickListener mOnClickListener3;
    private final android.view.View.OnClickListener mOnClickListener1;
    private final android.view.View.OnClickListener mOnClickListener4;
    private final android.view.View.OnClickListener mOnClickListener2;
    private final android.view.View.OnClickListener mOnClickListener5;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. The starting value of -1
     * sets every bit until invalidateAll in the constructor narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public CollectionDetailBinding(DataBindingComponent rootComponent, View root) {
        // 43 is the slot count, one more than the highest index, 42, in the id table.
        this(rootComponent, root, ViewDataBinding.mapBindings(rootComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private CollectionDetailBinding(DataBindingComponent rootComponent, View root,
                                    Object[] dBindings) {
        // Each slot is cast to the type the superclass constructor declares for that position,
        // with slot 0 the ConstraintLayout root. If the layout changes a view's widget type, its
        // cast here throws ClassCastException. The observed-field count is 0 because this binding
        // observes no fields.
        super(rootComponent, root, 0,
                (android.widget.ImageView) dBindings[30],
                (android.widget.LinearLayout) dBindings[4],
                (android.widget.ImageView) dBindings[5],
                (androidx.coordinatorlayout.widget.CoordinatorLayout) dBindings[7],
                (com.facebook.drawee.view.SimpleDraweeView) dBindings[14],
                (android.widget.ImageView) dBindings[15],
                (android.widget.LinearLayout) dBindings[16],
                (in.weldalix.vi_tok.customview.CustomSwipeToRefresh) dBindings[6],
                (androidx.constraintlayout.widget.ConstraintLayout) dBindings[0],
                (android.widget.TextView) dBindings[41],
                (androidx.constraintlayout.widget.ConstraintLayout) dBindings[10],
                (com.google.android.material.appbar.AppBarLayout) dBindings[8],
                (com.google.android.material.appbar.CollapsingToolbarLayout) dBindings[9],
                (android.widget.TextView) dBindings[17],
                (in.weldalix.vi_tok.customview.SingleDirectionViewPager) dBindings[38],
                (android.widget.LinearLayout) dBindings[12],
                (android.widget.EditText) dBindings[35],
                (android.widget.LinearLayout) dBindings[26],
                (android.widget.TextView) dBindings[27],
                (android.widget.TextView) dBindings[22],
                (android.widget.LinearLayout) dBindings[2],
                (android.widget.TextView) dBindings[23],
                (android.widget.ImageView) dBindings[34],
                (android.widget.TextView) dBindings[20],
                (android.widget.LinearLayout) dBindings[1],
                (android.widget.TextView) dBindings[21],
                (android.view.View) dBindings[11],
                (android.widget.FrameLayout) dBindings[39],
                (androidx.recyclerview.widget.RecyclerView) dBindings[42],
                (android.widget.FrameLayout) dBindings[32],
                (android.widget.ImageView) dBindings[33],
                (android.view.View) dBindings[37],
                (com.google.android.material.tabs.TabLayout) dBindings[36],
                (androidx.appcompat.widget.Toolbar) dBindings[28],
                (androidx.constraintlayout.widget.ConstraintLayout) dBindings[29],
                (androidx.constraintlayout.widget.ConstraintLayout) dBindings[13],
                (android.widget.TextView) dBindings[31],
                (android.widget.TextView) dBindings[19],
                (android.widget.TextView) dBindings[18],
                (android.view.View) dBindings[40],
                (android.widget.TextView) dBindings[24],
                (android.widget.LinearLayout) dBindings[3],
                (android.widget.TextView) dBindings[25]);

        this.dirtyFlags = -1;

        // Clears the binding tags that mapping matched on these views. setRootTag then links this
        // binding to the root view.
        this.bottomBar2.setTag(null);
        this.closeImage2.setTag(null);

        this.contentLayout2.setTag(null);
        this.footerLayout2.setTag(null);
        this.listLayout.setTag(null);
        this.optionsLayout.setTag(null);

        setRootTag(root);

        // listeners
        this.mOnClickListener3 = new ClickHandler(this, 3);
        // Each ClickHandler, here and on the line above, gets this binding and a source id. That
        // id comes back as onClick's sourceId, so every number needs a matching case there.
        this.mOnClickListener1 = new ClickHandler(this, 1);
        this.mOnClickListener4 = new ClickHandler(this, 4);
        this.mOnClickListener2 = new ClickHandler(this, 2);
        this.mOnClickListener5 = new ClickHandler(this, 5);

        // Leaves dirtyFlags at 0x2 and requests a rebind, so the first executeBindings pass
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared in one locked step, so a setter that runs after the
        // snapshot sets its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only bit 0x2 rewires listeners. Example: after construction the flags are 0x2, and
        // setViewModel makes them 0x3; 0x3 & 0x2 is non-zero, so all five listeners are set. A
        // later setViewModel alone leaves 0x1 and skips this block, which is enough because
        // onClick reads mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            // Wiring by source id: 1 on listLayout, 2 on footerLayout2, 3 on optionsLayout, 4 on
            // bottomBar2 and 5 on closeImage2. contentLayout2 gets no listener.
            this.bottomBar2.setOnClickListener(this.mOnClickListener4);
            this.closeImage2.setOnClickListener(this.mOnClickListener5);
            this.footerLayout2.setOnClickListener(this.mOnClickListener2);
            this.listLayout.setOnClickListener(this.mOnClickListener1);
            this.optionsLayout.setOnClickListener(this.mOnClickListener3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 bit is dropped; this pass acts on 0x2
            // alone, so nothing is lost.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is accepted and is cast to ChannelDetailViewModel. A value of another
        // type throws ClassCastException, and any other id returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ChannelDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }


    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        boolean viewModelJ1 = false;
        // Source ids, as wired in executeBindings: 1 the likes box (likes popup), 2 the followers
        // box (followers list), 3 the views box (views popup), 4 the follow button and 5 the
        // share icon.
        switch (sourceId) {
            // Each case copies mViewModel into a local once and calls it only when non-null, so
            // clicks before a view model is set do nothing. An unknown source id matches no case
            // and has no effect.
            case 1: {
                ChannelDetailViewModel viewModel = this.mViewModel;
                viewModelJ1 = (viewModel != null);

                if (viewModelJ1) {

                    viewModel.showProfileLoading();
                }
                break;
            }
            case 2: {
                ChannelDetailViewModel viewModelJ = this.mViewModel;
                viewModelJ1 = (viewModelJ != null);

                if (viewModelJ1) {

                    viewModelJ.showCollectionLoading();
                }
                break;
            }
            case 3: {
                ChannelDetailViewModel viewModelJ2 = this.mViewModel;
                viewModelJ1 = (viewModelJ2 != null);

                if (viewModelJ1) {

                    viewModelJ2.showShareLoading();
                }
                break;
            }
            case 4: {
                ChannelDetailViewModel viewModelJ3 = this.mViewModel;
                viewModelJ1 = (viewModelJ3 != null);

                if (viewModelJ1) {

                    viewModelJ3.toggleFollow();
                }
                break;
            }
            case 5: {
                ChannelDetailViewModel viewModelJ4 = this.mViewModel;
                viewModelJ1 = (viewModelJ4 != null);

                if (viewModelJ1) {

                    viewModelJ4.showFollowLoading();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(ChannelDetailViewModel viewModel) {
        // Stores the model, sets bit 0x1 under the lock, notifies property id 3 (the id
        // setVariable accepts) and requests a rebind.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }


}
