/*
 * Lists rings and lets each row delete, reorder or play its ring, while remembering deletions for
 * a later save. Both remove overloads add the ring to removed before the base class drops it, and
 * getRemoved returns that same list. Each RingViewHolder stores the ring and position from its
 * latest bind, and its move handlers edit the adapter's source list in place and notify the
 * changed range. Playback goes through EventBus: a row posts a MediaEvent and registers itself,
 * then unregisters on the next STOP, START or COMPLETE event or when its box is unchecked.
 */
package com.leo.friendshipalarm.module.ring.my;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.BaseAdapter;
import com.leo.friendshipalarm.base.viewbox.BaseRecyclerViewBox;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.service.MediaService;
import com.leo.friendshipalarm.widget.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RingAdapter extends BaseAdapter<Ring, RingAdapter.RingViewHolder> {
    /**
     * Shared by every holder of this adapter; holds the menu box toggled last, so a newly toggled
     * row can uncheck it.
     */
    CompoundButton checkBox;
    /**
     * Nothing here clears it, so it keeps every ring removed through either overload for the life
     * of the adapter.
     */
    private List<Ring> removed = new ArrayList<>();

    @Override
    protected RingViewHolder initRecyclerViewHolder(ViewGroup viewGroup) {
        return new RingViewHolder(viewGroup, this);
    }

    @Override
    public void remove(Ring data) {
        removed.add(data);
        super.remove(data);
    }

    @Override
    public void remove(int position) {
        // The item is fetched before super.remove shifts the list; after the shift, the same index
        // would name the next ring.
        removed.add(getItem(position));
        super.remove(position);
    }

    public List<Ring> getRemoved() {
        return removed;
    }

    public static final class RingViewHolder extends BaseRecyclerViewBox<Ring> {

        private static final String TAG = "RingViewHolder";
        @BindView(R.id.cbPlay)
        AppCompatCheckBox cbPlay;
        @BindView(R.id.ivPlay)
        View ivPlay;
        @BindView(R.id.ivStop)
        View ivStop;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.vDelete)
        AppCompatTextView vDelete;
        @BindView(R.id.vBan)
        AppCompatTextView vBan;
        @BindView(R.id.vMove)
        AppCompatTextView vMove;
        @BindView(R.id.ll1)
        LinearLayout ll1;
        @BindView(R.id.vTop)
        AppCompatTextView vTop;
        @BindView(R.id.vUp)
        AppCompatTextView vUp;
        @BindView(R.id.vDown)
        AppCompatTextView vDown;
        @BindView(R.id.vBottom)
        AppCompatTextView vBottom;
        @BindView(R.id.ll2)
        LinearLayout ll2;
        @BindView(R.id.llMenu)
        LinearLayout llMenu;
        @BindView(R.id.cbMenu)
        CheckBox cbMenu;
        float mPosX, mPosY;

        float mCurPosX, mCurPosY;
        /**
         * ring and cPosition are refreshed by each initView(Ring, int), so the listeners set once
         * in initView() act on the row's current item and position.
         */
        Ring ring;
        int cPosition;
        AlertDialog dialog;
        RingAdapter adapter;

        public RingViewHolder(ViewGroup parent, RingAdapter adapter) {
            super(parent);
            this.adapter = adapter;
        }

        @Override
        public void initView(Ring data, int position) {
            // Touch coordinates start from zero on every bind.
            mPosX = mPosY = mCurPosX = mCurPosY = 0;
            cPosition = position;

            // A ring without a uuid gets a random one, written onto the data object, so the
            // PLAYING_ID check and the play and stop events can match it.
            if (TextUtils.isEmpty(data.getUuid())) {
                data.setUuid(UUID.randomUUID().toString());
            }
            this.ring = data;
            tvName.setText(data.getName());
            // A recycled row may keep an open menu from its previous item. Unchecking fires the
            // listener, which hides llMenu and restores ll1.
            if (cbMenu.isChecked())
                cbMenu.setChecked(false);
            cbPlay.setChecked(data.getUuid().equals(MediaService.PLAYING_ID));
        }

        @Override
        public int getViewId() {
            return R.layout.adapter_ring;
        }

        /**
         * The row registers when its play box starts playback. The event's id is not compared, so
         * any stop, start or completion unchecks the box.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MediaService.MediaEvent mediaEvent) {
            // STOP, START and COMPLETE all unregister this holder and uncheck its play box; other
            // types are ignored.
            switch (mediaEvent.getType()) {
                case MediaService.MediaEvent.STOP:
                case MediaService.MediaEvent.START:
                case MediaService.MediaEvent.COMPLETE:
                    EventBus.getDefault().unregister(this);
                    cbPlay.setChecked(false);
                    break;

            }

        }


        @Override
        protected void initView() {

            // The move entry swaps the menu to its second panel (ll2) with the four moves.
            vMove.setOnClickListener(v -> {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
            });
            vBan.setVisibility(View.GONE);
            // only one item's menu may be open at a time
            cbMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Toggling a different row unchecks the previous box, whose own listener then
                // hides its menu and resets its panels.
                if (adapter.checkBox != null && adapter.checkBox != buttonView) {
                    if (adapter.checkBox.isChecked())
                        adapter.checkBox.setChecked(false);
                }
                adapter.checkBox = buttonView;
                llMenu.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    ll2.setVisibility(View.GONE);
                    ll1.setVisibility(View.VISIBLE);
                }

            });

            dialog = new AlertDialog(getContext());
            dialog.setTitle(getContext().getResources().getString(R.string.hint));
            dialog.setContent("陛下果真舍得删除此音频么？");
            // Deletion uses cPosition at the moment of confirming. remove(int) records the ring in
            // removed, and the rows from there on are rebound so their positions shift; with five
            // rings, confirming at 2 leaves four and rebinds positions 2 and 3.
            dialog.setPositive(v -> {
                adapter.remove(cPosition);
                adapter.notifyItemRemoved(cPosition);
                adapter.notifyItemRangeChanged(cPosition, adapter.getItemCount() - cPosition);
            });
            vDelete.setOnClickListener(v -> {
                dialog.show();
            });
            vBan.setOnClickListener(v -> ring.setIsForbid(1));

            // Moves the ring up one place by removing and reinserting it in the source list, then
            // rebinds both affected rows so their cPosition values update. Position 3 moves to 2
            // and rows 2 and 3 rebind; row 0 does nothing.
            vUp.setOnClickListener(v -> {
                if (cPosition > 0) {
                    Ring ring = adapter.getItem(cPosition);
                    adapter.getSourceList().remove(cPosition);
                    adapter.getSourceList().add(cPosition - 1, ring);
                    adapter.notifyItemRangeChanged(cPosition - 1, 2);
                }
            });
            // Mirrors the up move: the last row does nothing, and position 1 moves to 2 with rows
            // 1 and 2 rebound.
            vDown.setOnClickListener(v -> {
                if (cPosition < adapter.getItemCount() - 1) {
                    Ring ring = adapter.getItem(cPosition);
                    adapter.getSourceList().remove(cPosition);
                    adapter.getSourceList().add(cPosition + 1, ring);
                    adapter.notifyItemRangeChanged(cPosition, 2);
                }
            });
            // Inserting at 0 shifts every row above the old position down by one, so the whole
            // list is rebound.
            vTop.setOnClickListener(v -> {
                if (cPosition > 0) {
                    Ring ring = adapter.getItem(cPosition);
                    adapter.getSourceList().remove(cPosition);
                    adapter.getSourceList().add(0, ring);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            });
            // add appends after the removal and shifts all later rows up; with five rings, moving
            // position 1 rebinds positions 1 to 4.
            vBottom.setOnClickListener(v -> {
                if (cPosition < adapter.getItemCount() - 1) {
                    Ring ring = adapter.getItem(cPosition);
                    adapter.getSourceList().remove(cPosition);
                    adapter.getSourceList().add(ring);
                    adapter.notifyItemRangeChanged(cPosition, adapter.getItemCount() - cPosition);
                }
            });
            // The box has already toggled when the click arrives. If it is now checked and the
            // file exists, the row posts a MediaEvent carrying the path and this ring's uuid, then
            // registers for media events. If there is no file, it unchecks the box, posts the ring
            // itself and shows a short notice.
            cbPlay.setOnClickListener(v -> {
                if (cbPlay.isChecked()) {
                    if (new File(ring.getPath()).exists()) {
                        EventBus.getDefault().post(new MediaService.MediaEvent(new String[]{ring.getPath()}).setId(ring.getUuid()));
                        EventBus.getDefault().register(this);
                    } else {
                        cbPlay.setChecked(false);
                        EventBus.getDefault().post(ring);
                        ToastUtils.showShort("文件未下载完成，请稍后");
                    }
                } else {
                    // Unchecking stops listening first, then posts a STOP event with this ring's
                    // id.
                    EventBus.getDefault().unregister(this);
                    EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.STOP).setId(ring.getUuid()));
                }
            });
            // Runs on every check change, including those made from initView and onMessageEvent,
            // so the play and stop icons always follow the box.
            cbPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ivPlay.setVisibility(cbPlay.isChecked() ? View.GONE : View.VISIBLE);
                ivStop.setVisibility(cbPlay.isChecked() ? View.VISIBLE : View.GONE);

            });

        }
    }
}
