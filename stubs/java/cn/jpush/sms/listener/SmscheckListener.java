/*
 * Stand-in for the cn.jpush.sms SDK (not served): told whether a code was right.
 */
package cn.jpush.sms.listener;

public interface SmscheckListener {
    void checkCodeSuccess(String code);

    void checkCodeFail(int errCode, String errMsg);
}
