/*
 * Fragment base that creates a presenter, attaches the fragment to it and registers it as a
 * lifecycle observer. This happens each time the view is created, and the teardown runs when the
 * view is destroyed. A subclass may supply the presenter through createPresenter. Otherwise one is
 * built by reflection from the fragment's generic type argument. onInvisible is called when the
 * fragment is hidden and when its view is destroyed.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veltatix.base.model.Presenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class PresenterFragment<P extends PresenterLifecycle> extends BaseFragment implements TemplateSelectListener {

    protected P presenter;

    private void initPresenter() {
        // Subclasses override createPresenter to supply their own instance. A null return falls
        // through to reflective creation.
        PresenterLifecycle presenterInstance = createPresenter();
        presenter = (P) presenterInstance;

        if (presenterInstance == null) {
            // Instantiate the presenter type given as the fragment's first type argument,
            // passing a new instance of the presenter's second type argument when it has one.
            Class<?> dataClass = null;
            Class<?> presenterClass;

            Type fragmentType = getClass().getGenericSuperclass();

            // Only the immediate superclass is inspected. A fragment that extends another concrete
            // subclass, rather than PresenterFragment<X> directly, falls back to Presenter.class.
            if (fragmentType instanceof ParameterizedType) {
                presenterClass = (Class<?>)
                        ((ParameterizedType) fragmentType).getActualTypeArguments()[0];

                Type presenterType = presenterClass.getGenericSuperclass();

                if (presenterType instanceof ParameterizedType) {
                    Type[] typeArgs = ((ParameterizedType) presenterType).getActualTypeArguments();

                    // Example: for MyPresenter extends Presenter<V, Repo>, Repo is taken as the
                    // data class. The presenter is then built as new MyPresenter(new Repo()).
                    if (typeArgs.length >= 2) {
                        dataClass = (Class<?>) typeArgs[1];
                    }
                }
            } else {
                presenterClass = Presenter.class;
            }

            try {
                // With no data class, an accessible no-argument constructor is needed. Otherwise a
                // declared constructor taking exactly the data class is needed, and the data class
                // itself must have a no-argument constructor.
                if (dataClass == null) {
                    presenter = (P) presenterClass.newInstance();
                } else {
                    Constructor<?> ctor = presenterClass.getDeclaredConstructor(dataClass);
                    presenter = (P) ctor.newInstance(dataClass.newInstance());
                }
            } catch (Exception e) {
                // A reflection failure is only logged, and execution continues to the attach step
                // below.
                Log.e("Exception is ", e.toString());
            }
        }

        // The view is attached before observer registration, so the lifecycle callbacks that
        // follow can already use it.
        presenter.attachView(this);
        getLifecycle().addObserver(presenter);
    }

    protected PresenterLifecycle createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in reverse order of setup: the observer is removed first, and then the
        // view is detached.
        super.onDestroyView();
        onInvisible();
        getLifecycle().removeObserver(presenter);
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is created before super.onViewCreated, so it exists when BaseFragment runs
        // initListeners and possibly loadData.
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Empty hook, called when the visible hint turns false and during onDestroyView.
     */
    public void onInvisible() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            onInvisible();
        }
    }
}
