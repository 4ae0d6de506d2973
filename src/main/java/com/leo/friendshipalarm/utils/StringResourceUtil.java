/*
 * Lets the app replace its string and string-array resources with values downloaded from the
 * server. getStringsInfo clears the ready flag, then on a new thread downloads help/stringlist.xml
 * from the server base URL (the system property alarm.server, or the default). It parses the file
 * with XmlPullParser into two static lists of name/value pairs, and bSuccess becomes true only
 * after the whole document parses. Until then, or when a name is not found, getString and
 * getStringArray fall back to the app's own resources through Preferences. Lookups match on the
 * resource entry name.
 */
package com.leo.friendshipalarm.utils;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.StringArrayResource;
import com.leo.friendshipalarm.bean.StringResource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StringResourceUtil
{
    private static List<StringResource> stringList;
    private static List<StringArrayResource> stringArrayList;
    /**
     * The flag is volatile because the parse thread writes it and the UI thread reads it. The
     * lists are written before bSuccess becomes true, so any lookup that sees true also sees the
     * finished lists.
     */
    private static volatile boolean bSuccess;

    public static String getString(int id)
    {
        if(bSuccess && stringList != null) {
            String resName = Preferences.getContext().getResources().getResourceName(id);
            // The entry name is the text after the first "/" in the full resource name; for
            // example "pkg:string/title" gives the key "title".
            String key = resName.substring(resName.indexOf("/")+1);
            // Linear scan in document order; the first entry with a matching name wins, so later
            // entries with the same name are never returned.
            for(int index = 0; index < stringList.size(); index++) {
                if(key.equals(stringList.get(index).getName())) {
                    return stringList.get(index).getValue();
                }
            }
        }
        return Preferences.getString(id);
    }

    public static String[] getStringArray(int id)
    {
        // The ready check tests stringList; both lists are created together at START_DOCUMENT.
        if(bSuccess && stringList != null) {
            String resName = Preferences.getContext().getResources().getResourceName(id);
            String key = resName.substring(resName.indexOf("/")+1);
            for(int index = 0; index < stringArrayList.size(); index++) {
                if(key.equals(stringArrayList.get(index).getName())) {
                    return stringArrayList.get(index).getValue();
                }
            }
        }
        return Preferences.getStringArray(id);
    }

    public static void getStringsInfo()
    {
        // The flag is reset first, so lookups use the built-in resources while a new download is
        // in progress.
        bSuccess = false;
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.d("READ_XML", "getStringsInfo");
                try {
                    URL url = new URL(System.getProperty("alarm.server", "https://www.alarm-server.example/") + "help/stringlist.xml");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    // Any response other than 200 leaves bSuccess false, so the built-in strings
                    // stay in use.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        parseStringsXml(is);
                        is.close();
                    }
                    conn.disconnect();

                } catch (Exception e) {
                    Log.d("READ_XML", "getStringsInfo, 抛异常 ");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static void parseStringsXml(InputStream is)
    {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(is, "utf-8");

            int type = xmlPullParser.getEventType();

            while(type != XmlPullParser.END_DOCUMENT) {

                switch(type) {
                    case XmlPullParser.START_DOCUMENT:
                        // 初始化集合
                        stringList = new ArrayList<>();
                        stringArrayList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 判断元素
                        String tag = xmlPullParser.getName();
                        if("string".equals(tag))
                        {
                            StringResource stringResource = new StringResource();
                            // 获取属性值
                            stringResource.setName(xmlPullParser.getAttributeValue(0));
                            stringResource.setValue(xmlPullParser.nextText());
                            stringList.add(stringResource);
                        }
                        else if("string-array".equals(tag))
                        {
                            // The helper reads events up to the closing string-array tag, so the
                            // next() call at the bottom of this loop moves past the whole array.
                            StringArrayResource stringArrayResource = getStringArray(xmlPullParser);
                            stringArrayList.add(stringArrayResource);
                        }
                        break;
                }
                type = xmlPullParser.next();
            }
            // This line is reached only when the loop gets to END_DOCUMENT. If an exception is
            // thrown partway through, the flag stays false, even though the lists may already hold
            // some entries.
            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static StringArrayResource getStringArray(XmlPullParser xmlPullParser)
    {
        StringArrayResource stringArrayResource = new StringArrayResource();
        List<String> values = new ArrayList<>();
        try {
            stringArrayResource.setName(xmlPullParser.getAttributeValue(0));
            // Reads forward and collects each item's text in order, returning at the first
            // string-array end tag.
            int eventType = xmlPullParser.next();
            while(eventType != XmlPullParser.END_DOCUMENT) {

                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        if(xmlPullParser.getName().equals("item")){
                            values.add(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(xmlPullParser.getName().equals("string-array")){
                            String[] array = values.toArray(new String[values.size()]);
                            stringArrayResource.setValue(array);
                            return stringArrayResource;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            LogUtils.i("StringArrayResource getStringArray 解析抛异常");
        }
        // Reached when the document ends, or an exception is thrown, before the end tag is found.
        // The returned object has its name set, but this method never sets its value.
        LogUtils.i("StringArrayResource getStringArray 解析异常，将返回空");
        return stringArrayResource;
    }
}
