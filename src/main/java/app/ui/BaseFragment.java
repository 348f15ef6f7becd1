/*
 * Abstract fragment that inflates a subclass layout and then loads data lazily. loadData runs only
 * when the view exists and the fragment has been marked visible to the user. Either event can come
 * first. Example: if setUserVisibleHint(true) arrives before the view, the flag is kept and
 * loading happens in onViewCreated. After loading, the visibility flag is cleared, so another load
 * needs a new visible hint.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean viewCreated = false;
    private boolean visibleToUser = false;

    /**
     * Both conditions are required. Clearing visibleToUser after loading prevents a second load
     * until setUserVisibleHint(true) is called again.
     */
    private void lazyLoadIfReady() {
        if (!viewCreated || !visibleToUser) {
            return;
        }

        loadData();
        visibleToUser = false;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initListeners();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retains the fragment instance across configuration changes, so its fields survive
        // recreation.
        setRetainInstance(true);
        View view = inflater.inflate(getLayoutId(), container, false);
        // The flag is set before initViews. This lets a visible hint arriving during view setup
        // still pass the view check.
        viewCreated = true;
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the view from its parent container, if it has one, before teardown.
        if (getView() != null && getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
        // The flag is cleared, so a visible hint after the view is gone cannot trigger loadData.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the possible data load, so they are in place when loaded
        // data arrives.
        initListeners();
        lazyLoadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibleToUser = true;
            lazyLoadIfReady();
        } else {
            // Hiding only clears the flag. It never starts or cancels a load.
            visibleToUser = false;
        }
    }
}
