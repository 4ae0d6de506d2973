/*
 * Gives screens a fluent wrapper over a shared toolbar layout. with binds a new ToolBar to the
 * back button, title and add button found in the given view. Each setter returns the same ToolBar
 * so calls can be chained, as in with(v).setTitle(t).showBack(l). showBack and showAdd each attach
 * the listener and then make their button visible.
 */
package com.leo.friendshipalarm.utils;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leo.friendshipalarm.R;

public class ToolBarHelper
{
    private ToolBarHelper(){}

    public static ToolBar with(View view)
    {
        ToolBar toolBar = new ToolBar();
        // bind fills the package-private fields below; the generated binder in the same package
        // assigns them directly, so they must not be made private.
        ButterKnife.bind(toolBar, view);
        return toolBar;
    }

    public static class ToolBar
    {
        @BindView(R.id.tvBack)
        AppCompatImageView tvBack;
        @BindView(R.id.tbTitle)
        AppCompatTextView tbTitle;
        @BindView(R.id.tbAdd)
        AppCompatImageView tbAdd;

        private ToolBar(){}

        public ToolBar setTitle(String title){
            tbTitle.setText(title);
            return this;
        }

        public ToolBar showBack(View.OnClickListener listener){
            tvBack.setOnClickListener(listener);
            tvBack.setVisibility(View.VISIBLE);
            return this;
        }

        public ToolBar showAdd(View.OnClickListener listener){
            tbAdd.setOnClickListener(listener);
            tbAdd.setVisibility(View.VISIBLE);
            return this;
        }
    }
}
