package com.torridor.newcode.newdes.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridor.newcode.quiz.adapter.base.BaseRecyclerListener;

/** A row that binds its own ButterKnife views and shows one item. */
public abstract class BaseRecyclerHolder<T, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder {
    protected L listener;

    public BaseRecyclerHolder(View itemView, L listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
