/*
 * Declares the app's Retrofit HTTP API, where each call returns an RxJava Observable that sends
 * its request only when subscribed. Most calls post a BaseRequest that wraps a typed parameter
 * object, and get back a BaseResponse whose data type fits the operation. File calls use their own
 * servlet paths instead. upload sends a RequestBody the caller builds and reads the reply into
 * FileResponse, whose getters pick out the stored file's uuid and id. The two download overloads
 * return the raw ResponseBody, and delete passes the file's values as query parameters.
 */
package com.leo.friendshipalarm.module;

import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.UserClockSet;
import com.leo.friendshipalarm.bean.Version;
import com.leo.friendshipalarm.bean.WakeReq;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeak;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakDetail;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakSend;
import com.leo.friendshipalarm.bean.request.ParametersFriendDeal;
import com.leo.friendshipalarm.bean.request.ParametersFriendadd;
import com.leo.friendshipalarm.bean.request.ParametersFrienddelete;
import com.leo.friendshipalarm.bean.request.ParametersFriendfind;
import com.leo.friendshipalarm.bean.request.ParametersFriendlist;
import com.leo.friendshipalarm.bean.request.ParametersFriendsAlarms;
import com.leo.friendshipalarm.bean.request.ParametersFriendsAlarmsSort;
import com.leo.friendshipalarm.bean.request.ParametersUserChangePassword;
import com.leo.friendshipalarm.bean.request.ParametersUserCheck;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetGet;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetSave;
import com.leo.friendshipalarm.bean.request.ParametersUserForgetPassword;
import com.leo.friendshipalarm.bean.request.ParametersUserInfoDetail;
import com.leo.friendshipalarm.bean.request.ParametersUserLogin;
import com.leo.friendshipalarm.bean.request.ParametersUserRegister;
import com.leo.friendshipalarm.bean.request.ParametersVersion;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.bean.response.BaseResponseData;
import com.leo.friendshipalarm.bean.response.FileResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every account, friend and alarm call posts to the same /app/service path, so the request body is
 * what varies between them. A raw BaseResponse return type means the data part is not read as any
 * specific type. The paths start with a slash, so Retrofit resolves them from the host root of the
 * base URL and drops any path the base URL itself carries.
 */
public interface Service {
    /**
     * 版本更新
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<Version>> appInfo(@Body BaseRequest<ParametersVersion> body);

    /**
     * 注册检查
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> registerCheck(@Body BaseRequest<ParametersUserCheck> body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> register(@Body BaseRequest<ParametersUserRegister> body);

    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<User>> login(@Body BaseRequest<ParametersUserLogin> body);

    /**
     * 忘记密码--重置密码
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> forgetPassword(@Body BaseRequest<ParametersUserForgetPassword> body);

    /**
     * 已登录后的修改密码操作
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> changePassword(@Body BaseRequest<ParametersUserChangePassword> body);

    /**
     * 获取用户闹钟设置
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<UserClockSet>> getUserClockSet(@Body BaseRequest<ParametersUserClockSetGet> body);

    /**
     * 手机号码查找好友
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<Friend>> findFriends(@Body BaseRequest<ParametersFriendfind> body);

    /**
     * 添加好友
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> addFriends(@Body BaseRequest<ParametersFriendadd> body);

    /**
     * 处理添加联系人申请状态
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> dealFriend(@Body BaseRequest<ParametersFriendDeal> body);

    /**
     * 删除联系人
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> deleteFriends(@Body BaseRequest<ParametersFrienddelete> body);

    /**
     * 好友列表
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<List<Friend>>> friendsList(@Body BaseRequest<ParametersFriendlist> body);

    /**
     * 好友闹钟列表
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<List<Ring>>> getFriendsAlarms(@Body BaseRequest<ParametersFriendsAlarms> body);

    /**
     * 保存好友闹钟顺序
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> saveUserClockFriendsRadio(@Body BaseRequest<ParametersFriendsAlarmsSort> body);

    /**
     * 保存用户闹钟
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse> saveUserClockSet(@Body BaseRequest<ParametersUserClockSetSave> body);

    /**
     * 唤醒界面
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<WakeReq>> askFriendWakeDetail(@Body BaseRequest<ParametersAlarmAskFriendWeakDetail> body);

    /**
     * 好友请求叫醒列表
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<BaseResponseData>> askFriendWake(@Body BaseRequest<ParametersAlarmAskFriendWeak> body);

    /**
     * 发送叫醒筹码
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<BaseResponseData>> askFriendWeakSend(@Body BaseRequest<ParametersAlarmAskFriendWeakSend> body);


    /**
     * 获取用户信息
     *
     * @param body
     * @return
     */
    @POST("/app/service")
    Observable<BaseResponse<User>> userInfo(@Body BaseRequest<ParametersUserInfoDetail> body);

    /**
     * 文件上传接口
     *
     * @param body 请求体，文件随请求体发送
     * @return
     */
    @POST("/UploadServlet")
    Observable<FileResponse> upload(@Body RequestBody body);

    /**
     * Sends the uuid, token and fileUuid values as URL query parameters on a POST with no body and
     * returns the raw bytes unparsed, so the caller must read and close the ResponseBody. A null
     * argument leaves its parameter out of the URL.
     */
    @POST("/DownLoadServlet")
    Observable<ResponseBody> download(@Query("uuid") String uuid, @Query("token") String token, @Query("fileUuid") String fileuuid);

    /**
     * Overload that fetches whatever address is passed in: an absolute URL is used as given, and a
     * relative one is resolved against the base URL.
     */
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Takes the same three query values as the POST download, but reads the reply as a
     * BaseResponse instead of raw bytes.
     */
    @POST("/DeleteFileServlet")
    Observable<BaseResponse> delete(@Query("uuid") String uuid, @Query("token") String token, @Query("fileUuid") String fileuuid);
}
