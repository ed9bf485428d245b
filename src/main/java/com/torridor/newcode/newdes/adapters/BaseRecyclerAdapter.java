/*
 * Base for list adapters that keep the items, a tap listener and an inflater. Each subclass
 * chooses a row layout per position through getLayoutID, and its holders bind the items.
 */
package com.torridor.newcode.newdes.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, L extends BaseRecyclerListener, VH extends BaseRecyclerHolder<T, L>> extends RecyclerView.Adapter<VH> {
    protected List<T> mList;
    protected L listener;
    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(List<T> list, L listener, LayoutInflater mInflater) {
        this.mList = list;
        this.listener = listener;
        this.mInflater = mInflater;
    }

    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return mInflater.inflate(layoutId, parent, attachToRoot);
    }

    /**
     * The layout resource for the row at that position, which lets a subclass mix kinds of rows.
     */
    public abstract int getLayoutID(int position);
}
