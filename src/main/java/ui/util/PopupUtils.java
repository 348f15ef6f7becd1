/*
 * Static helpers for sizing and moving popup views. resizeGroupWithCallback caps a popup container
 * to given limits after layout, and adjustPopupForKeyboard lifts a ContentViewHolder by how far
 * its focused EditText would sit under the keyboard, using collectEditTexts and the screen, status
 * bar and keyboard height helpers. getKeyboardHeight keeps a baseline height in a shared static
 * field, so its result depends on earlier calls. The other methods convert dp to px, test points
 * in rectangles, detect a visible navigation bar and set explicit layout sizes.
 */
package ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import com.veltatix.third.pop.core.ContentViewHolder;
import com.veltatix.third.pop.core.ModalContentViewHolder;

import java.util.ArrayList;

public abstract class PopupUtils
{
    public static void resizeGroup(final ViewGroup group, final int maxWidth, final int maxHeight)
    {
        // Same as resizeGroupWithCallback with no callback.
        resizeGroupWithCallback(group, maxWidth, maxHeight, null);
    }

    public static void resizeGroupWithCallback(final ViewGroup group, final int maxWidth, final int maxHeight, final Runnable callback)
    {
        // Posted so the work runs after the group has been measured; sizes read before layout may
        // still be zero.
        group.post(new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup.LayoutParams lp = group.getLayoutParams();
                // The first child is taken as the content view, so the group must have at least
                // one child when this runs.
                View contentView = group.getChildAt(0);
                ViewGroup.LayoutParams contentViewLp = contentView.getLayoutParams();
                int popupWidth = group.getMeasuredWidth();
                // A limit of 0 means no width cap; e.g. measured 900 with maxWidth 600 sets
                // lp.width to 600.
                if (maxWidth != 0)
                {
                    lp.width = Math.min(popupWidth, maxWidth);
                }
                int popupHeight = group.getMeasuredHeight();
                if (contentViewLp.height == ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    // Content that matches its parent makes the group take its parent's measured
                    // height, which also becomes the base for the height cap.
                    ViewGroup parentView = (ViewGroup) group.getParent();
                    popupHeight = parentView.getMeasuredHeight();
                    lp.height = popupHeight;
                }
                if (maxHeight != 0)
                {
                    // MATCH_PARENT should not be constrained.
                    if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT
                            && lp.height != PopupUtils.getScreenHeight(group.getContext()) + PopupUtils.getStatusBarHeight()
                    )
                    {
                        // The group has a concrete height other than screen plus status bar, so
                        // the group itself is capped; e.g. popupHeight 1500 with maxHeight 1200
                        // gives 1200.
                        lp.height = Math.min(popupHeight, maxHeight);
                    } else
                    {
                        // The group fills its parent or the whole screen with status bar, so the
                        // cap goes on the content child instead, based on the child's measured
                        // height.
                        ViewGroup.LayoutParams childLp = contentView.getLayoutParams();
                        popupHeight = contentView.getMeasuredHeight();
                        childLp.height = Math.min(popupHeight, maxHeight);
                        contentView.setLayoutParams(childLp);
                    }
                }

                // Always reapplied, which requests a new layout even when no limit changed
                // anything.
                group.setLayoutParams(lp);

                // Runs inside the same posted task right after the new params are set, before the
                // resulting layout pass.
                if (callback != null)
                    callback.run();
            }
        });
    }


    public static int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }



    public static void collectEditTexts(ArrayList<EditText> editTexts,
                                        ViewGroup vg)
    {
        // Depth-first walk that appends visible EditTexts in child order; hidden EditTexts are
        // skipped, but ViewGroups of any visibility are searched.
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View v = vg.getChildAt(i);
            if (v instanceof EditText && v.getVisibility() == View.VISIBLE)
                editTexts.add((EditText) v);
            else if (v instanceof ViewGroup)
                collectEditTexts(editTexts, (ViewGroup) v);
        }
    }

    /**
     * Gap recorded while the keyboard was taken as closed, subtracted from later readings; shared
     * by all callers.
     */
    private static int lastKeyboardHeight = 0;
    public static int getKeyboardHeight(Activity activity)
    {
        View view = activity.getWindow().getDecorView();
        Rect rectangle = new Rect();
        view.getWindowVisibleDisplayFrame(rectangle);
        // Distance between the decor view's bottom and the bottom of the visible frame, which
        // covers the keyboard plus any bottom inset.
        int height = Math.abs(view.getBottom() - rectangle.bottom);

        // Gaps no taller than the navigation bar count as no keyboard and become the baseline;
        // e.g. nav bar 126 and gap 126 store 126 and return 0, then a gap of 900 returns 774.
        if(height<=getNavigationBarHeight()) {
            lastKeyboardHeight=height;
            return 0;
        }
        else
            return height-lastKeyboardHeight;
    }

    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the system dimension by name; an id of 0 means it is not defined, and 0 is
        // returned.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        if(resourceId==0) {
            return 0;
        }
        else
            return resources.getDimensionPixelSize(resourceId);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        // Pixel size of the system status_bar_height dimension, read from system resources, not
        // the app's.
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Default display height in pixels, read through the window service of the given context.
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Returns false for every popup; adjustPopupForKeyboard checks it before choosing how to lift.
     */
    private static boolean isInputAdjustDisabled(ContentViewHolder popup) {
        return false;
    }

    /**
     * Inclusive on all four edges, so a point on the right or bottom edge counts as inside, unlike
     * Rect.contains.
     */
    public static boolean isPointInRect(float x, float y, Rect pos) {
        return  x>=pos.left&&x<=pos.right
                &&y>=pos.top&&y<=pos.bottom;
    }

    //没有导航栏时，返回false
    public static boolean hasNavigationBar(Context context)
    {
        // Stays false unless a visible navigation bar background view is found; if one is, the
        // result is true only while SYSTEM_UI_FLAG_HIDE_NAVIGATION is clear.
        boolean result = false;

        // The context is cast to Activity, so only an Activity context can be passed.
        ViewGroup vp = (ViewGroup) ((Activity)context).getWindow().getDecorView();

        for (int i = 0; i < vp.getChildCount(); i++) {
            // Views with id -1 have no resource entry name and are skipped before the name lookup.
            if (vp.getChildAt(i).getId() != -1 && "navigationBarBackground"
                    .equals(context.getResources().getResourceEntryName(vp.getChildAt(i).getId()))

                    && vp.getChildAt(i).getVisibility() == View.VISIBLE) {
                result = true;
                break;
            }
        }
        //关键方法，该设备是否有导航栏
        return result ? (vp.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0:result;
    }


    private static boolean isAdjustable(ContentViewHolder popup) {
        // Returns false for every popup; adjustPopupForKeyboard uses it to choose the impl-view
        // lift branch.
        return false;
    }

    public static void resetTranslation(ContentViewHolder popup)
    {
        // Modal holders keep their offset; others animate the content view back to 0 over 200 ms,
        // with overshoot tension 0 so it does not overshoot.
        if(popup instanceof ModalContentViewHolder) {
            return;
        }
        popup.getPopupContentView().animate().translationY(0).setInterpolator(new OvershootInterpolator(0)).setDuration(200)
                .start();
    }


    public static void adjustPopupForKeyboard(int keyboardHeight, ContentViewHolder popup)
    {
        // Does nothing unless the popup's config asks for input method adjustment.
        if(!popup.config.adjustInputMethod)
            return;
        ArrayList<EditText> childs = new ArrayList<>();
        // The holder itself is searched as the root ViewGroup, and the first focused EditText
        // found is used.
        collectEditTexts(childs, popup);
        EditText focused = null;
        for(EditText view : childs) {
            if(view.isFocused()) {
                focused = view;
                break;
            }
        }
        int height = popup.getPopupContentView().getHeight();
        int width = popup.getPopupContentView().getWidth();
        if(popup.getPopupImplView()!=null) {
            // When an impl view exists, each dimension becomes the smaller of its measured size
            // and the content view's current size.
            height = Math.min(height, popup.getPopupImplView().getMeasuredHeight());
            width = Math.min(width, popup.getPopupImplView().getMeasuredWidth());
        }
        int screenHeight = getScreenHeight(popup.getContext());


        int trans = 0;
        int inputHeight = 0;
        if(focused!=null)//如果有选择的输入框则指定一个最小的抬高值
        {
            int[] pos = new int[2];
            focused.getLocationInWindow(pos);
            // Bottom of the focused field in window coordinates; e.g. top 1400 plus height 120
            // gives 1520, and with no focused field it stays 0.
            inputHeight =  pos[1] + focused.getMeasuredHeight();
        }

        //窗口铺满屏幕并且弹出框没有超出输入框时不需要抬高弹出框
        if(popup instanceof ModalContentViewHolder) {
        }
        else if(width==getScreenWidth(popup.getContext())&&height==getScreenHeight(popup.getContext())+getStatusBarHeight()
                &&inputHeight+ keyboardHeight<screenHeight) {
        }
        else {
            // Reached for non-modal popups, except one that spans the full screen width and screen
            // plus status bar height while field bottom plus keyboard stays under the screen
            // height.
            if(!isInputAdjustDisabled(popup)) {
                if (isAdjustable(popup)) {
                    // Lift is how far field bottom plus keyboard passes the screen height; e.g.
                    // 1520 + 900 − 2000 moves the impl view up 420 px, and zero or negative means
                    // no move.
                    int tempTrans = inputHeight + keyboardHeight - screenHeight;
                    if (focused != null && tempTrans > 0)
                        trans = tempTrans;
                    if (trans != 0) {
                        popup.getPopupImplView().animate().translationY(-trans).setDuration(200)
                                .setInterpolator(new OvershootInterpolator(0)).start();
                    }
                    return;
                }
            }
            else
            {
                // Same lift calculation, but the result is applied to the content view below
                // instead of the impl view.
                int tempTrans = inputHeight + keyboardHeight - screenHeight;
                if (focused != null && tempTrans > 0)
                    trans = tempTrans;
            }

            // No lift needed: leave an existing offset as it is
            if(trans == 0 && popup.getPopupContentView().getTranslationY() != 0) {
                return;
            }

            // Negative translationY moves the content up by trans; when trans is 0, this only runs
            // for a view already at 0.
            popup.getPopupContentView().animate().translationY(-trans).setDuration(200)
                    .setInterpolator(new OvershootInterpolator(0)).start();
        }
    }
    
    public static void setLayoutSize(View target, int width, int height)
    {
        // A non-positive width or height leaves that dimension unchanged, and if both are
        // non-positive nothing is touched, so MATCH_PARENT and WRAP_CONTENT cannot be set here;
        // e.g. (300, 0) sets only the width.
        if(width<=0&&height<=0)
            return;
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        if(width>0)
            layoutParams.width = width;
        if(height>0)
            layoutParams.height = height;
        target.setLayoutParams(layoutParams);
    }

}
