// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.*;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.*;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import java.util.*;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY = 0x10000555;
    private final int layoutResId;
    protected List<T> mData;
    protected Context mContext;
    private MultiTypeDelegate<T> delegate;
    private RecyclerView rv;
    private View emptyView;
    private boolean moreEnabled, loading, end;
    private int preLoad = 1;
    private RequestLoadMoreListener moreListener;
    private OnItemClickListener clickListener;
    OnItemChildClickListener childListener;
    private SpanSizeLookup spanLookup;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private boolean showEmpty() { return emptyView != null && mData.isEmpty(); }

    /**
     * Counts the data, or one row for the empty view, with no load-more footer. The library's 2.x
     * adapter also counts header and footer rows and, while load more is on and data is present,
     * one load-more row, so its counts run higher than the counts here.
     */
    @Override
    public int getItemCount() { return showEmpty() ? 1 : mData.size(); }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY;
        return delegate != null ? delegate.getDefItemViewType(mData, position) : 0;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> d) { delegate = d; }

    public MultiTypeDelegate<T> getMultiTypeDelegate() { return delegate; }

    public void bindToRecyclerView(RecyclerView view) {
        rv = view;
        mContext = view.getContext();
        view.setAdapter(this);
    }

    public void setEnableLoadMore(boolean enable) { moreEnabled = enable; }

    public void setPreLoadNumber(int n) { preLoad = n; }

    /** Setting the listener turns load more on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener l, RecyclerView view) {
        moreListener = l;
        moreEnabled = true;
        if (view != null) rv = view;
    }

    public void loadMoreComplete() { loading = false; }

    public void loadMoreEnd() { loading = false; end = true; }

    /** With no footer to tap here, the next showing of the last rows asks again. */
    public void loadMoreFail() { loading = false; }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        loading = end = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        int start = mData.size();
        mData.addAll(data);
        if (start == 0) notifyDataSetChanged();
        else notifyItemRangeInserted(start, data.size());
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) { clickListener = l; }

    public OnItemClickListener getOnItemClickListener() { return clickListener; }

    public void setOnItemChildClickListener(OnItemChildClickListener l) { childListener = l; }

    public void setSpanSizeLookup(SpanSizeLookup l) { spanLookup = l; }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        if (!(view.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager g = (GridLayoutManager) view.getLayoutManager();
        g.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p) {
                if (getItemViewType(p) == EMPTY) return g.getSpanCount();
                return spanLookup != null ? spanLookup.getSpanSize(g, p) : 1;
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY) {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            view = new FrameLayout(mContext);
            ((FrameLayout) view).addView(emptyView);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, lp != null ? lp.height : -1));
        } else {
            int id = delegate != null ? delegate.getLayoutId(viewType) : layoutResId;
            view = LayoutInflater.from(mContext).inflate(id, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != EMPTY) view.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION && clickListener != null) clickListener.onItemClick(this, v, p);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY) return;
        convert(holder, getItem(position));
        if (moreEnabled && moreListener != null && !loading && !end && position >= getItemCount() - preLoad) {
            loading = true;
            (rv != null ? rv : holder.itemView).post(moreListener::onLoadMoreRequested);
        }
    }

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    public interface SpanSizeLookup { int getSpanSize(GridLayoutManager gridLayoutManager, int position); }
}
