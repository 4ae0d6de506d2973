/*
 * Plain stand-in for me.shaohui.shareutil (QQ/WeChat share, not rebuilt): share callbacks.
 */
package me.shaohui.shareutil.share;

public interface ShareListener {
    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
