/*
 * Binds one collection options layout: it shows a collection's name in textView1 and routes taps
 * on eight views to eight AddEditCollectionViewModel actions. Setters store the collection or
 * handler, set a bit in dirtyFlags under the object lock, and request a rebind. executeBindings
 * later snapshots and clears those bits. It rewrites the name text when the collection bit or the
 * full-rebind bit is set, and attaches the click listeners only on a full rebind. Each listener is
 * a ClickHandler carrying a numeric id; onClick switches on that id and calls the matching handler
 * method if a handler is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import app.collection.AddEditCollectionViewModel;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public class CollectionOptionsBinding extends CollectionItemBinding3 implements ClickHandler.ClickCallback {
    /**
     * The bound collection. It is written outside the lock in setCollection and read in
     * executeBindings. It may be null, and then null is what gets passed to setText for the name.
     */
    private UserCollectionListResponse.Collection handler_collection_placeholder;

    /**
     * Null because this layout has no included layouts with bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of plain id-bearing views to fixed slots 10 to 21 in the array from
     * mapBindings; slots 0 to 9 are filled by mapBindings from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Which handler method a listener reaches is set only by its id in the constructor and the
     * matching case in onClick. For example, callbackShare carries id 2, which calls
     * setAsDefaultCollection, so trace the id rather than the name.
     */
    @Nullable
    private final View.OnClickListener callbackTopRight;
    @Nullable
    private final View.OnClickListener callbackMore;
    @Nullable
    private final View.OnClickListener callbackDelete;
    @Nullable
    private final View.OnClickListener callbackShare;
    @Nullable
    private final View.OnClickListener callbackAddGallery;
    @Nullable
    private final View.OnClickListener callbackAddCamera;
    @Nullable
    private final View.OnClickListener callbackAddPost;
    @Nullable
    private final View.OnClickListener callbackRemoveVideo;



    /**
     * The root view from slot 0; its tag is cleared in the constructor, but it gets no listener or
     * text.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Taken from slot 8; on a full rebind it receives callbackAddGallery, id 7, which calls
     * shareCollection.
     */
    @Nullable
    private final ConstraintLayout containerW;

    /**
     * Taken from slot 9; on a full rebind it receives callbackTopRight, id 8, which calls
     * openEditCollection.
     */
    @Nullable
    private final ConstraintLayout containerX;

    /**
     * Bit 0x1 means the collection changed, 0x2 the handler changed, and 0x4 a full rebind
     * requested by invalidateAll(). Starting at -1 sets every bit, so hasPendingBindings() is true until the first executeBindings() clears
     * it. Every read and write of the flags is inside synchronized (this).
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();

        // The numbers are slot indices that the casts in the private constructor depend on.
        // Renumbering one here without changing the matching cast would hand the superclass the
        // wrong view or throw ClassCastException.
        sViewsWithIds.put(com.jet.wakau.R.id.linearLayout7, 10);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_channel, 11);
        sViewsWithIds.put(com.jet.wakau.R.id.tvChannelPerm, 12);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_add_from_camera, 13);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_add_gallary, 14);
        sViewsWithIds.put(com.jet.wakau.R.id.tvAddFromGallry, 15);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_add_from_post, 16);
        sViewsWithIds.put(com.jet.wakau.R.id.tvaddFrompost, 17);
        sViewsWithIds.put(com.jet.wakau.R.id.iv_share, 18);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_remove_video, 19);
        sViewsWithIds.put(com.jet.wakau.R.id.ic_delete_coll, 20);
        sViewsWithIds.put(com.jet.wakau.R.id.tvDeleteCollection, 21);

    }

    /**
     * mapBindings walks root once and returns 22 slots, which is the highest index, 21, plus one;
     * the private constructor then does the casts.
     */
    public CollectionOptionsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private CollectionOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observable fields are watched, which is why
        // onFieldChange never has work. The slot order here must follow the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (ImageView) bindings[13]
                , (ImageView) bindings[16]
                , (ImageView) bindings[14]
                , (ImageView) bindings[11]
                , (ImageView) bindings[1]
                , (ImageView) bindings[20]
                , (ImageView) bindings[19]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[21]
                , (TextView) bindings[17]
        );
        // Clears the tags mapBindings used to find these views, so they do not stay on the views
        // after mapping.
        this.constraintPanel1.setTag(null);
        this.constraintPanel2.setTag(null);
        this.constraintPanel3.setTag(null);
        this.constraintPanel4.setTag(null);
        this.imageView5.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerW = (ConstraintLayout) bindings[8];
        this.containerW.setTag(null);
        this.containerX = (ConstraintLayout) bindings[9];
        this.containerX.setTag(null);
        this.textView1.setTag(null);
        this.constraintPanel5.setTag(null);
        // Records this binding on the root view, so it can be found from the root later.
        setRootTag(root);
        // Each number given here has a matching case in onClick: 4 for callbackDelete leads to the
        // case that calls handler.makeCollectionPrivate(). The numbers 1 to 8 must stay distinct and in step with
        // those cases.
        this.callbackTopRight = new ClickHandler(this, 8);
        this.callbackMore = new ClickHandler(this, 6);
        this.callbackDelete = new ClickHandler(this, 4);
        this.callbackShare = new ClickHandler(this, 2);
        this.callbackAddGallery = new ClickHandler(this, 7);
        this.callbackAddCamera = new ClickHandler(this, 5);
        this.callbackAddPost = new ClickHandler(this, 3);
        this.callbackRemoveVideo = new ClickHandler(this, 1);

        // invalidateAll() sets dirtyFlags to 0x4, so the first executeBindings() attaches all the click listeners.
        invalidateAll();
    }

    @Override
    public void setCollection(@Nullable UserCollectionListResponse.Collection Collection) {
        this.handler_collection_placeholder = Collection;
        synchronized (this) {
            // Bit 0x1 is in the 0x5 mask tested in executeBindings(), so the next pass rebinds the name text.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * The value goes into the handler field declared in the superclass; id 23 matches the handler
     * branch of setVariable.
     */
    @Override
    public void setHandler(@Nullable AddEditCollectionViewModel Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Bit 0x2 is never tested in executeBindings(). onClick reads this.handler at click time, so a new
            // handler takes effect without rebinding.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }


    /**
     * Lets generic code set variables by id: 4 goes to setCollection and 23 to setHandler, each
     * after a cast, so a value of the wrong type throws ClassCastException. Any other id returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setCollection((UserCollectionListResponse.Collection) variable);
        } else if (23 == variableId) {
            setHandler((AddEditCollectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Always false, because this binding watches no observable fields; false tells the framework
     * that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    /**
     * Called by each ClickHandler with the id it was given in the constructor. Each case reads the
     * handler once into a local, so the null check and the call see the same object. If no handler
     * is set, the tap is dropped, and an id outside 1 to 8 matches no case. Example: a tap on
     * imageView5 arrives as id 1 and calls confirmDeleteCollection.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Id 1 comes from callbackRemoveVideo, attached to imageView5.
            case 1: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.confirmDeleteCollection();
                }
                break;
            }
            // Id 2 comes from callbackShare, attached to constraintPanel4.
            case 2: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.setAsDefaultCollection();
                }
                break;
            }
            // Id 3 comes from callbackAddPost, attached to constraintPanel1.
            case 3: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.hideCollection();
                }
                break;
            }
            // Id 4 comes from callbackDelete, attached to constraintPanel2.
            case 4: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.makeCollectionPrivate();
                }
                break;
            }
            // Id 5 comes from callbackAddCamera, attached to constraintPanel3.
            case 5: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.makeCollectionPublic();
                }
                break;
            }
            // Id 6 comes from callbackMore, attached to constraintPanel5.
            case 6: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.showLoading();
                }
                break;
            }
            // Id 7 comes from callbackAddGallery, attached to containerW.
            case 7: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.shareCollection();
                }
                break;
            }
            // Id 8 comes from callbackTopRight, attached to containerX.
            case 8: {
                // handler != null
                boolean handler_collection_placeholderJavaLangObjectNull = false;
                // handler
                AddEditCollectionViewModel handler = this.handler;
                // handler != null
                handler_collection_placeholderJavaLangObjectNull = (handler) != (null);
                if (handler_collection_placeholderJavaLangObjectNull) {
                    handler.openEditCollection();
                }
                break;
            }
        }
    }

    /**
     * Copies and zeroes the flags inside the lock and does the view work outside it, so a setter
     * that runs meanwhile sets fresh bits for the next pass instead of losing them. Example: after
     * setCollection alone the flags are 0x1. Then 0x1 & 0x5 is nonzero, so the text is rewritten,
     * while 0x1 & 0x4 is zero, so the listeners are left alone. After setHandler alone the flags
     * are 0x2, and neither branch runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // collection
        UserCollectionListResponse.Collection collection = handler_collection_placeholder;
        // collection != null
        boolean collectionJavaLangObjectNull = false;
        // collection.getCollectionName()
        String collectionGetCollectionName = null;


        // The name is read only when the text will be rewritten and the collection is non-null;
        // otherwise it stays null.
        collectionJavaLangObjectNull = (collection) != (null);
        if ((dirtyFlags & 0x5L) != 0 && collectionJavaLangObjectNull) {


            collectionGetCollectionName = collection.getCollectionName();
        }
        // Listeners are attached only on a full rebind, because the listener objects never change
        // after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.constraintPanel1.setOnClickListener(this.callbackAddPost);
            this.constraintPanel2.setOnClickListener(this.callbackDelete);
            this.constraintPanel3.setOnClickListener(this.callbackAddCamera);
            this.constraintPanel4.setOnClickListener(this.callbackShare);
            this.imageView5.setOnClickListener(this.callbackRemoveVideo);
            this.containerW.setOnClickListener(this.callbackAddGallery);
            this.containerX.setOnClickListener(this.callbackTopRight);
            this.constraintPanel5.setOnClickListener(this.callbackMore);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, collectionGetCollectionName);
        }
    }

    /**
     * Reports any set bit, including 0x2, which executeBindings does not act on. So a handler
     * change alone still reports pending work until the next pass clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags rather than OR-ing into them. Nothing is lost in executeBindings(),
            // since 0x4 alone passes both the 0x4 and 0x5 tests.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
