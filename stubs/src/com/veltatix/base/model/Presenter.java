// Stand-in for the Veltatix base presenter (not served): holds its view and model between attach and detach.
package com.veltatix.base.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.ui.PresenterLifecycle;

public class Presenter<V, M> implements PresenterLifecycle {
    protected V view;
    protected M model;

    public Presenter() {
    }

    public Presenter(M model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object view) {
        this.view = (V) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        detachView();
    }
}
