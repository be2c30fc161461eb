// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: wraps androidx SwipeRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.scwang.smartrefresh.layout.api.*;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator creator;
    private final SwipeRefreshLayout swipe;
    private View header;
    private OnRefreshListener listener;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> {
            if (header != null) header.setVisibility(VISIBLE);
            if (listener != null) listener.onRefresh(this);
        });
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator c) { creator = c; }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildAt(0);
        if (child != null) {
            removeView(child);
            swipe.addView(child);
        }
        addView(swipe, -1, -1);
        // The header comes only from the static creator, and the first child is always taken as
        // content; SmartRefreshLayout also picks up a RefreshHeader placed among its children in
        // layout XML.
        Object h = creator != null ? creator.createRefreshHeader(getContext(), this) : null;
        if (h instanceof View) {
            header = (View) h;
            header.setVisibility(GONE);
            addView(header, new LayoutParams(-1, -2, Gravity.TOP));
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener l) {
        listener = l;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    /** The header here only hides, whether the refresh succeeded or not. */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }
}
