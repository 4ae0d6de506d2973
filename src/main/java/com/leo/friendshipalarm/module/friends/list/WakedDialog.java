/*
 * Bottom-anchored dialog for sending a wake request with a message to one friend. Each string in
 * the waked_hint array becomes a chip, and tapping a chip fills the message box with one of that
 * entry's texts. The positive button sends the friend's uuid and the message through the shared
 * request pipeline, shows the server's message or the error as a toast, and closes the dialog
 * either way. The negative button just closes it.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeak;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.bean.response.BaseResponseData;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WakedDialog extends AppCompatDialog {
    @BindView(R.id.cg)
    ChipGroup cg;
    @BindView(R.id.tvContent)
    AppCompatEditText tvContent;
    @BindView(R.id.bPositive)
    AppCompatButton bPositive;
    @BindView(R.id.bNegative)
    AppCompatButton bNegative;
    /**
     * The friend whose uuid is sent, fixed at construction.
     */
    Friend friend;

    public WakedDialog(Context context,Friend friend) {
        super(context, R.style.AlertDialog);
        this.friend=friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The content must be set before the window is resized and before ButterKnife.bind, since
        // binding looks the ids up in this layout.
        setContentView(R.layout.dialog_waked);
        // Full width, content height, pinned to the bottom center of the screen.
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ButterKnife.bind(this);

        // each hint entry is "label|text1|text2|...": the label goes on the chip, a random text fills the content
        Observable.fromArray(getContext().getResources().getStringArray(R.array.waked_hint)).map(s ->
        {
            // The pipe is escaped because split takes a regex; "Morning|Up!|Wake up" gives
            // ["Morning","Up!","Wake up"].
            String[] arr=s.split("\\|");
            Chip chip = new Chip(getContext(), null, R.style.DefaultChip);

            chip.setText(arr[0]);
            chip.setTextColor(Color.WHITE);
            chip.setChipBackgroundColor(ContextCompat.getColorStateList(getContext(), R.color.appLightBlue));
            chip.setChipCornerRadius(0);
            chip.setOnClickListener(view ->
            {
                // Asks for an index between 1 and arr.length-1 so the label at index 0 is not used
                // as text; with the example above, the bounds are 1 and 2.
                int i= AlarmHelper.getRandom(1,arr.length-1);
                tvContent.setText(arr[i]);
            });
            return chip;
        })
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<Chip>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Chip chip) {
                        // Chips are added to the group in array order as each one arrives.
                        cg.addView(chip);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        bPositive.setOnClickListener(view ->
        {
            Observable.just(friend)
                    .map(friend -> {
                        ParametersAlarmAskFriendWeak p=new ParametersAlarmAskFriendWeak();
                        p.setFriendUuid(friend.getUuid());
                        // The message is read when the request is built after the tap, so edits
                        // made up to that moment are sent.
                        p.setRemark(tvContent.getText().toString());
                        return p;
                    })
                    .compose(AlarmHelper.getRequest())
                    .flatMap(request -> RetrofitUtil.getService().askFriendWake(request))
                    .compose(AlarmHelper.checkResponse())
                    .compose(AlarmHelper.ioToMain())
                    .subscribe(new Observer<BaseResponse<BaseResponseData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse<BaseResponseData> baseResponseDataBaseResponse) {
                            // Shows the message carried in the server's response data.
                            ToastUtils.showShort(baseResponseDataBaseResponse.getData().getMessage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(e.getMessage());
                            // The dialog closes on failure here, just as it does after success in
                            // onComplete.
                            cancel();
                        }

                        @Override
                        public void onComplete() {
                            cancel();
                        }
                    });
        });
        bNegative.setOnClickListener(view -> cancel());
    }
}
