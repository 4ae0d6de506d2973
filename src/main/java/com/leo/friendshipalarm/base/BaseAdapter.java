/*
 * Keeps its items in its own list and lets a BaseRecyclerViewBox, made by the subclass, build and
 * fill each row. Every change method edits the list and then calls notifyDataSetChanged, so the
 * whole list is rebound rather than updated item by item.
 */
package com.leo.friendshipalarm.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.leo.friendshipalarm.base.viewbox.BaseRecyclerViewBox;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的适配器: 条目的布局和逻辑由BaseRecyclerViewBox承担, 数据存于sourceList
 */
public abstract class BaseAdapter<B, RVH extends BaseRecyclerViewBox<B>>
        extends RecyclerView.Adapter<BaseRecyclerViewBox.ViewHolder<B, RVH>> {
    private final List<B> sourceList = new ArrayList<>();

    protected abstract RVH initRecyclerViewHolder(ViewGroup parent);

    @NonNull
    @Override
    public BaseRecyclerViewBox.ViewHolder<B, RVH> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same kind of box.
        return new BaseRecyclerViewBox.ViewHolder<>(initRecyclerViewHolder(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewBox.ViewHolder<B, RVH> holder, int position) {
        // Hands the box the item and its position on every bind.
        holder.getRecyclerViewHolder().initView(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    public B getItem(int position) {
        return sourceList.get(position);
    }

    public List<B> getSourceList() {
        // Returns the live list; edits made through it are not announced to the RecyclerView.
        return sourceList;
    }

    public void replace(List<B> data) {
        sourceList.clear();
        // Copies the items, so later changes to the caller's list do not reach the adapter.
        sourceList.addAll(data);
        notifyDataSetChanged();
    }

    public void add(List<B> data) {
        sourceList.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(B data) {
        sourceList.add(data);
        notifyDataSetChanged();
    }

    public void remove(B data) {
        // Removes the first equal item; with no match the list is unchanged but is still rebound.
        sourceList.remove(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        sourceList.remove(position);
        notifyDataSetChanged();
    }
}
