/*
 * Counts SMS verification codes sent per day, in a SharedPreferences file named by the caller, and
 * runs the "get code" button flow. checkPhoneRegisterAndGetAuthCode asks the server whether a
 * phone number is registered. Depending on that answer and on registerSend, it either shows a
 * toast or calls getAuthCode. getAuthCode asks the JPush SMS SDK to send a code and adds one to
 * the day's count through addSmsSendCount when the send succeeds; at the same time it disables the
 * button for a 60-second countdown. The smsType string is also the name of the preferences file
 * that holds the counter, so getSmsSendCount must be given the same value to read it back.
 */
package com.leo.friendshipalarm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatButton;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.request.ParametersUserCheck;
import com.leo.friendshipalarm.bean.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SMSUtil
{
    /** 返回今天已经成功发送的短信条数 */
    public static int getSmsSendCount(Context context, String name)
    {
        // 格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 今天的日期
        int today = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
        // 最后一次操作的日期
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Dates are stored as yyyyMMdd integers; year, month and day fill fixed digit positions,
        // so a later day is always a larger number. The default of 0, used when no date has been
        // stored, is smaller than any real day, so the count reads as 0.
        int date = sp.getInt("date", 0);
        if (today > date)
        { // 今天还没有发过短信
            return 0;
        }
        else if (today == date)
        { // 今天已经发过短信
            return sp.getInt("count", 0);
        }
        else
        {
            // A stored date later than today, as after the device clock is moved back, also reads
            // as nothing sent today.
            return 0;
        }


    }

    public static void addSmsSendCount(Context context, String name)
    {
        // 格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // 今天的日期
        int today = Integer.parseInt(sdf.format(new Date(System.currentTimeMillis())));
        // 最后一次操作的日期,如果不是今天则重置，如果是今天则在原来的基础上加1
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        int date = sp.getInt("date", 0);
        SharedPreferences.Editor editor = sp.edit();
        // First send of a new day, or the first send ever (date 0): clear removes the old date and
        // count, then counting starts again at 1.
        if (today > date)
        {
            editor.clear();
            editor.putInt("date", today);
            editor.putInt("count", 1);
            editor.commit();
        }
        else if (today == date)
        {
            // Same day: the stored count is read and incremented, for example 2 becomes 3.
            int count = sp.getInt("count", 0);
            editor.putInt("count", ++count);
            editor.commit();
        }
        else
        {
            // Stored date is later than today: everything is cleared and no date is written, so
            // this send is not counted, and the next call takes the new-day branch and starts at
            // 1.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 这里请求网络接口来判断手机号是否已经存在了
     * @param registerSend  true：手机号已注册时才发送验证码。false：手机号未注册时才发送验证码
     */
    public static void checkPhoneRegisterAndGetAuthCode(String phone, String smsType, AppCompatButton bGetAuthCode, boolean registerSend) {
        // The phone number is set on the request object in doOnNext, before
        // AlarmHelper.getRequest() transforms it, so it has to be set at this point in the chain
        // for registerCheck to receive it.
        Observable
                .just(new ParametersUserCheck())
                .doOnNext(parametersUserCheck -> parametersUserCheck.setPhone(phone))
                .compose(AlarmHelper.getRequest())
                .flatMap(t -> RetrofitUtil.getService().registerCheck(t))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onNext(BaseResponse userCheckBaseResponse)
                    {
                        // The nested data payload is converted back to JSON and read as an object.
                        // A "code" field equal to "1" is taken as registered, and any other value
                        // as not registered; if the field is missing, get returns null and
                        // getAsString throws.
                        String jsonData = JsonUtil.entityToJson(userCheckBaseResponse.getData().getData());
                        JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                        String value = jsonObject.get("code").getAsString();
                        // The four outcomes: code "1" with registerSend true sends a code; "1"
                        // with false shows phone_register; any other code with true shows
                        // phone_not_register; any other code with false sends a code.
                        if(value.equals("1"))
                        {
                            if(registerSend)
                            {
                                getAuthCode(phone, smsType, bGetAuthCode);
                            }
                            else
                            {
                                ToastUtils.showShort(Preferences.getString(R.string.phone_register));
                            }
                        }
                        else
                        {
                            if(registerSend)
                            {
                                ToastUtils.showShort(Preferences.getString(R.string.phone_not_register));
                            }
                            else
                            {
                                getAuthCode(phone, smsType, bGetAuthCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On an error, getAuthCode is never reached, so the button stays enabled
                        // and no countdown starts; the user only sees the error message as a
                        // toast.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    /**
     * 请求短信验证码：使用极光短信SDK用来请求验证码了
     *
     * @param smsType         短信类型
     */
    public static void getAuthCode(String phone, String smsType, AppCompatButton bGetAuthCode) {
        // The SDK call is asynchronous, so the countdown below starts at once and does not wait
        // for the send to succeed or fail.
        SMSSDK.getInstance().getSmsCodeAsyn(phone, "1", new SmscodeListener() {
            @Override
            public void getCodeSuccess(String s)
            {
                ToastUtils.showShort("验证码已发送");
                // The listener has no Context of its own, so the count is stored through the app
                // context from Preferences, in the file named by smsType.
                SMSUtil.addSmsSendCount(Preferences.getContext(), smsType);

            }

            @Override
            public void getCodeFail(int i, String s) {
                ToastUtils.showShort("验证码发送失败：" + s);
            }
        });

        // 60秒倒计时
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>()
                {
                    @Override
                    public Long apply(Long aLong) throws Exception
                    {
                        // take(61) lets interval emit 0 through 60, so the label counts down from
                        // 60 to 0 over about 60 seconds; the first tick comes at once because the
                        // initial delay is 0.
                        return 60 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    // The button is disabled at subscription, before the first tick, so it can't
                    // be tapped again while the countdown runs.
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {
                        // 发送之前先禁止点击
                        bGetAuthCode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onNext(Long number)
                    {
                        bGetAuthCode.setText(number + "秒后重试");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }

                    @Override
                    public void onComplete()
                    {
                        // The button is restored after the 61st tick. onSubscribe keeps no
                        // Disposable, so nothing in this class can stop the countdown early.
                        bGetAuthCode.setEnabled(true);
                        bGetAuthCode.setText("获取验证码");
                    }
                });
    }
}
