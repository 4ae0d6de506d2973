/*
 * Passes objects between activities as JSON. Values are serialized into a map keyed by class name,
 * with "_list" appended for lists, and the whole map travels as one JSON string extra under KEY.
 * The sender calls build, to and putObject, then one of the start, jump or setResult methods. The
 * receiver calls build with its activity, and optionally setIntent, and then getObject or getList,
 * which read the incoming extra on first use.
 */
package com.leo.friendshipalarm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public class IntentHelp {
    private static final String KEY = "IntentHelpKey";
    private static final String LIST_KEY = "_list";
    private Intent data;
    private Context context;
    private Class<? extends Activity> to;
    private Map<String, String> map = new ArrayMap<>();

    private IntentHelp(Context context) {
        this.context = context;
    }

    public static IntentHelp build(Context context) {
        return new IntentHelp(context);
    }

    public IntentHelp to(Class<? extends Activity> to) {
        this.to = to;
        return this;
    }

    private void initMap() {
        // An intent given through setIntent, such as the one from onActivityResult, takes
        // precedence over the activity's own intent.
        if (data == null && context instanceof Activity) {
            data = ((Activity) context).getIntent();
        }
        if (data != null) {
            String string = data.getStringExtra(KEY);
            if (string != null) {
                try {
                    JsonObject jsonObject = new JsonParser().parse(string).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        // Each value was stored as a JSON string, so getAsString returns the
                        // serialized object for later parsing; any parse error leaves the entries
                        // read so far.
                        map.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public IntentHelp putObject(Object o) {
        if (o != null) {
            if (o instanceof List) {
                return putList((List<?>) o);
            }
            // Keyed by the runtime class name, so a later object of the same class overwrites the
            // earlier one, and the reader must pass that exact class.
            map.put(o.getClass().getName(), JsonUtil.entityToJson(o));
        }
        return this;
    }

    public <T> T getObject(Class<T> clazz) {
        // Loads only while the map is empty, so a sender that has already put values never reads
        // the incoming intent.
        if (map.isEmpty()) {
            initMap();
        }
        if (!map.isEmpty() && map.containsKey(clazz.getName())) {
            return JsonUtil.jsonToEntity(map.get(clazz.getName()), clazz);
        }
        return null;
    }

    private IntentHelp putList(List<?> lists) {
        if (lists != null && lists.size() > 0) {
            // The key comes from the first element's class, for example User plus "_list"; an
            // empty list stores nothing, and getList then returns null.
            map.put(lists.get(0).getClass().getName()+LIST_KEY, JsonUtil.entityToJson(lists));
        }
        return this;
    }

    public <T> List<T> getList(Class<T> clazz) {
        if (map.isEmpty()) {
            initMap();
        }
        if (!map.isEmpty() && map.containsKey(clazz.getName()+LIST_KEY)) {
            return JsonUtil.jsonToEntityList(map.get(clazz.getName()+LIST_KEY), clazz);
        }
        return null;
    }

    public void start() {
        if (to != null) {
            Intent intent = new Intent(context, to);
            // The whole map is serialized into one string extra.
            intent.putExtra(KEY, JsonUtil.entityToJson(map));
            context.startActivity(intent);
        }
    }

    public void startForResult(int requestCode) {
        // Does nothing unless the context is an Activity, since only an Activity can receive the
        // result.
        if (to != null && context instanceof Activity) {
            Intent intent = new Intent(context, to);
            intent.putExtra(KEY, JsonUtil.entityToJson(map));
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public void jump() {
        if (to != null) {
            Intent intent = new Intent(context, to);
            intent.putExtra(KEY, JsonUtil.entityToJson(map));
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public void jumpWithClearStack() {
        if (to != null) {
            Intent intent = new Intent(context, to);
            // Clears the existing task so that the target becomes the only activity in the new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY, JsonUtil.entityToJson(map));
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public void setResult(int resultCode) {
        if (context instanceof Activity) {
            Intent intent = new Intent();
            // The caller can read these values by passing the result intent to setIntent before
            // calling getObject or getList.
            intent.putExtra(KEY, JsonUtil.entityToJson(map));
            ((Activity) context).setResult(resultCode, intent);
            ((Activity) context).finish();
        }
    }

    public IntentHelp setIntent(Intent intent) {
        data = intent;
        return this;
    }

}
