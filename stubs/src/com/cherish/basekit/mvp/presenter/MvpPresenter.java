// Stand-in for BaseKit's MvpPresenter: holds its view between attach and detach.
package com.cherish.basekit.mvp.presenter;

import com.cherish.basekit.mvp.factory.CreatePresenter;
import com.cherish.basekit.mvp.view.MvpView;

public class MvpPresenter<V extends MvpView> {
    private V mvpView;

    /**
     * Creates the presenter named by the view's @CreatePresenter and attaches the view to it.
     */
    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends MvpPresenter<V>> P create(V view) {
        try {
            P presenter = (P) view.getClass().getAnnotation(CreatePresenter.class).value().newInstance();
            presenter.onAttachMvpView(view);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public V getMvpView() {
        return mvpView;
    }

    public void onAttachMvpView(V view) {
        mvpView = view;
    }

    public void onDetachMvpView() {
        mvpView = null;
    }
}
