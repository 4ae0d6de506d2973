/*
 * Stand-in for the cn.jpush.sms SDK (not served): told whether a code was sent.
 */
package cn.jpush.sms.listener;

public interface SmscodeListener {
    void getCodeSuccess(String uuid);

    void getCodeFail(int errCode, String errMsg);
}
