/*
 * A dialog that spans the full width, sits at the bottom of the screen and shows a title and a
 * message. If a positive click listener is set, it shows a negative/positive button pair; if not,
 * it shows one neutral button. The setters store their values in fields so they can be called
 * before the dialog is shown. onCreate copies the stored values into the views that ButterKnife
 * bound, and setters called later update those views directly. setRandomDisplayHeight changes the
 * window's y offset, and it reads the laid-out height when the height is wrap-content.
 */
package com.leo.friendshipalarm.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;

public class AlertDialog extends AppCompatDialog {
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvContent)
    AppCompatTextView tvContent;
    @BindView(R.id.bNeutral)
    AppCompatButton bNeutral;
    @BindView(R.id.bPositive)
    AppCompatButton bPositive;
    @BindView(R.id.bNegative)
    AppCompatButton bNegative;
    @BindView(R.id.llNP)
    LinearLayout llNP;
    String title;
    String content;
    View.OnClickListener listener;


    /**
     * Uses the R.style.AlertDialog theme when the caller gives none.
     */
    public AlertDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // Full width and wrap-content height; together with the BOTTOM gravity below, this gives
        // the y offset used in setRandomDisplayHeight its meaning.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Must run after setContentView, because the binding looks up views in the window's decor
        // view; until then every bound field is null.
        ButterKnife.bind(this);

        // Applies a title or content that was set before the dialog was created.
        tvTitle.setText(title);
        tvContent.setText(content);

        bNeutral.setOnClickListener(v -> cancel());
        bNegative.setOnClickListener(v -> cancel());
        // The listener runs before cancel(), so its handler still sees the dialog as showing.
        bPositive.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            cancel();
        });

        // With a positive action the negative/positive pair is shown, otherwise only the neutral button
        llNP.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        bNeutral.setVisibility(listener == null ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onCreate binds the views, only the field is stored and onCreate applies it later.
        if (tvTitle != null) this.tvTitle.setText(title);
    }

    public void setContent(String content) {
        this.content = content;
        if (tvContent != null) this.tvContent.setText(content);
    }

    public void setPositive(View.OnClickListener listener) {
        this.listener = listener;
        // bPositive serves as the sign that binding has happened; llNP and bNeutral are bound in
        // the same step.
        if (bPositive != null) {
            llNP.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            bNeutral.setVisibility(listener == null ? View.VISIBLE : View.GONE);
        }
    }

    // Moves the dialog to a random vertical offset within the screen height
    public void setRandomDisplayHeight(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels is the full display height that the random offset is bounded against.
        wm.getDefaultDisplay().getMetrics(metrics);
        int deviceHeight = metrics.heightPixels;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // With BOTTOM gravity, y is measured upward from the bottom edge, so this lifts the dialog
        // off the bottom.
        // A wrap-content (negative) height is read off the laid-out dialog.
        int height = attributes.height >= 0 ? attributes.height : getWindow().getDecorView().getHeight();
        // The bounds passed are 0 and the screen height minus the dialog height. For example, a
        // 1920 px screen and a 400 px dialog give the bounds 0 and 1520.
        attributes.y = AlarmHelper.getRandom(0, deviceHeight - height);
        // The attributes were changed in place, so setAttributes is needed for the window to apply
        // the new offset.
        getWindow().setAttributes(attributes);
    }
}
