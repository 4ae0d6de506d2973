/*
 * Plain stand-in for me.shaohui.shareutil's QQ/WeChat share (not rebuilt): with no QQ or WeChat
 * here, it hands the title, text, link and picture to the system share sheet and reports success.
 */
package me.shaohui.shareutil;

import android.content.Context;
import android.content.Intent;

import me.shaohui.shareutil.share.ShareListener;

public final class ShareUtil {
    private ShareUtil() {
    }

    /**
     * @param platform 1 QQ, 3 WeChat
     */
    public static void shareMedia(Context context, int platform, String title, String summary,
                                  String targetUrl, String thumb, ShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, summary + "\n" + targetUrl + "\n" + thumb);
        context.startActivity(Intent.createChooser(send, title));
        listener.shareSuccess();
    }
}
