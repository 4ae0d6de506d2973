/*
 * Builds one RecyclerView item from a layout: the constructor inflates and binds the item's views
 * at once. The nested ViewHolder wraps the box so an adapter can reach it later and call initView
 * with the item data and view type.
 */
package com.leo.friendshipalarm.base.viewbox;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 将RecyclerView条目的布局和逻辑放入BaseRecyclerViewBox
 * 多在RecyclerView.Adapter中创建和绑定View
 * <p>
 * ViewHolder仅持有BaseRecyclerViewBox的引用
 */
public abstract class BaseRecyclerViewBox<B> extends BaseViewBox {
    /**
     * 通过rootView创建
     *
     * @param parent 需要传入父容器,利用其Context加载布局
     */
    public BaseRecyclerViewBox(ViewGroup parent) {
        super(parent.getContext());
        // Assigning rootView before bindView matters: bindView calls getRootView, which then finds
        // a root and does not inflate a second, parent-less copy. The parent is passed with
        // attachToRoot false so the layout is not added to it here.
        rootView = LayoutInflater.from(getContext())
                .inflate(getViewId(), parent, false);
        //初始化控件
        bindView();
    }

    /**
     * 初始化View
     *
     * @param b    传入的数据
     * @param type 传入类型
     */
    public abstract void initView(B b, int type);

    /**
     * 结构持有View的属性,通过传入的方式
     * 使得ViewHolder可以通过被绑定到其对应的BaseRecyclerViewBox
     */
    public static class ViewHolder<B, RVH extends BaseRecyclerViewBox<B>> extends RecyclerView.ViewHolder {
        RVH rvh;

        public ViewHolder(RVH recyclerViewHolder) {
            // The item view given to RecyclerView is the box's root view, which the box's
            // constructor has already inflated.
            super(recyclerViewHolder.getRootView());
            this.rvh = recyclerViewHolder;
        }

        public BaseRecyclerViewBox<B> getRecyclerViewHolder() {
            return rvh;
        }

    }

}
