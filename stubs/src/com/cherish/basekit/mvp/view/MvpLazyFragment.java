// Stand-in for BaseKit's MvpLazyFragment: inflates its layout, binds it, and loads on first showing
// (loadData), again on each later showing (reloadData), telling of each leaving (onUserInvisible). Showing means
// resumed, not hidden (nor its parent) and the user-visible page of a pager.
package com.cherish.basekit.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cherish.basekit.mvp.presenter.MvpPresenter;

public abstract class MvpLazyFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {
    protected Activity mActivity;
    private P mvpPresenter;
    private View rootView;
    private boolean loaded;
    private boolean showing;

    protected abstract int setLayoutResId();

    protected abstract void bindView();

    protected abstract void loadData();

    protected abstract void reloadData();

    protected void handleArguments(Bundle arguments) {
    }

    protected void onUserInvisible() {
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(getArguments());
        mvpPresenter = MvpPresenter.create((V) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShowing();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkShowing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkShowing();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkShowing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvpPresenter.onDetachMvpView();
    }

    private void checkShowing() {
        Fragment parent = getParentFragment();
        boolean now = isResumed() && getUserVisibleHint() && !isHidden() && (parent == null || !parent.isHidden());
        if (now != showing) {
            showing = now;
            if (!now) {
                onUserInvisible();
            } else if (loaded) {
                reloadData();
            } else {
                loaded = true;
                loadData();
            }
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof MvpLazyFragment) ((MvpLazyFragment<?, ?>) child).checkShowing();
            }
        }
    }
}
