// Stand-in for BaseKit's MvpAppCompatActivity: creates its @CreatePresenter presenter and detaches it on destroy.
package com.cherish.basekit.mvp.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cherish.basekit.mvp.presenter.MvpPresenter;

public abstract class MvpAppCompatActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {
    private P mvpPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = MvpPresenter.create((V) this);
        super.onCreate(savedInstanceState);
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvpPresenter.onDetachMvpView();
    }
}
