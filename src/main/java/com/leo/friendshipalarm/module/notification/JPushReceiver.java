/*
 * Handles JPush broadcasts by switching on the intent action. Registration, rich-push callbacks
 * and connection changes are only logged. Custom messages are forwarded as a local broadcast while
 * MainActivity is in the foreground. Notification received and opened events are routed by a type
 * code read from the EXTRA JSON. Depending on that code and on MainActivity.isForeground, the code
 * posts to the default EventBus, starts MyRingActivity, or launches MainActivity after setting its
 * static needSwitchPage flag. printBundle only builds log text, and it runs for every action.
 */
package com.leo.friendshipalarm.module.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.utils.JPushUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception below, such as from a null extras Bundle or from an EXTRA with fewer than
        // three quote characters, is caught at the end, logged, and the broadcast is dropped.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle is called before the action is checked, so its result is logged for
            // every broadcast, including unhandled ones.
            Log.e(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged; nothing here stores it.
                Log.e(TAG, "Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                // the type is the fourth quote-delimited token of the extra JSON
                String notifactionType = bundle.getString("cn.jpush.android.EXTRA").split("\"")[3];
                // Types "1", "2" and "4" all post the same FriendsEvent.ADD. Only "3" opens
                // MyRingActivity. Any other value is only logged.
                if (notifactionType.equals("1") || notifactionType.equals("2") || notifactionType.equals("4")) {
                    // This event is posted whether or not MainActivity is in the foreground,
                    // unlike the opened branch below.
                    EventBus.getDefault().post(new FriendsEvent(FriendsEvent.ADD));
                } else if (notifactionType.equals("3")) {
                    Intent nIntent = new Intent(context, MyRingActivity.class);
                    // All JPush extras, including EXTRA, are copied onto the intent that
                    // MyRingActivity receives.
                    nIntent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
                    // Activity, and CLEAR_TOP closes any activities above an existing
                    // MyRingActivity in the task.
                    nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nIntent);
                } else {
                    Log.e(TAG, "notifactionType unhandle  " + notifactionType);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.e(TAG, "[JPushReceiver] 用户点击打开了通知");
                // The same split rule applies here. For example, an EXTRA of {"type":"3"} splits
                // on quotes into {, type, :, 3, } so index 3 gives 3. The key name is never
                // checked, so only the first field's value decides the type.
                String notifactionType = bundle.getString("cn.jpush.android.EXTRA").split("\"")[3];
                Log.e(TAG, "notifactionType:" + notifactionType);

                // When MainActivity is visible the event is handled in place; otherwise the type
                // is handed to a newly started MainActivity.
                if (MainActivity.isForeground) {
                    if (notifactionType.equals("1")) {
                        // Types 1, 2 and 4 post the Integer 1 rather than a FriendsEvent, so only
                        // EventBus subscribers to Integer receive them.
                        EventBus.getDefault().post(1);
                    } else if (notifactionType.equals("2")) {
                        EventBus.getDefault().post(1);
                    } else if (notifactionType.equals("3")) {
                        Intent nIntent = new Intent(context, MyRingActivity.class);
                        nIntent.putExtras(bundle);
                        nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(nIntent);
                    } else if (notifactionType.equals("4")) {
                        EventBus.getDefault().post(1);
                    } else {
                        Log.e(TAG, "notifactionType:---unhandle-> " + notifactionType);
                    }
                } else {
                    // The static flag is set before startActivity, so it is already true by the
                    // time MainActivity starts.
                    MainActivity.needSwitchPage = true;
                    Intent mIntent = new Intent(context, MainActivity.class);
                    // Only NEW_TASK is used here, without CLEAR_TOP; it is required when starting
                    // an activity from a non-Activity Context.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("notifactionType", notifactionType);
                    context.startActivity(mIntent);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.e(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.e(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }


        } catch (Exception e) {
            Log.e(TAG, "onReceive failed", e);
        }

    }

    // 打印所有的intent extra数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per Bundle key, each prefixed with a newline. NOTIFICATION_ID and
        // CONNECTION_CHANGE are read with their typed getters, and every other key apart from
        // EXTRA is read through the generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    // An empty or missing EXTRA adds no line to the result.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field becomes its own line under the EXTRA key. For example,
                        // {"a":1} gives key:cn.jpush.android.EXTRA, value: [a - 1].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA adds nothing, but the loop goes on with the remaining
                    // keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //send msg as a local broadcast while MainActivity is in the foreground
    private void processCustomMessage(Context context, Bundle bundle) {
        // When MainActivity is not in the foreground, the custom message is dropped with no other
        // handling.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            // KEY_EXTRAS is added only when extras parse as a JSON object with at least one field.
            // Text such as {} or malformed JSON leaves it out, and the broadcast is still sent
            // with the message.
            if (!JPushUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
                    }
                } catch (JSONException e) {
                }
            }
            // A local broadcast reaches only receivers registered inside this app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }

}
