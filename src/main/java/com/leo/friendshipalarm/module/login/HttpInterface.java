/*
 * Declares one GET call on the relative path "top250", whose body is read as a plain Object.
 */
package com.leo.friendshipalarm.module.login;

import retrofit2.Call;
import retrofit2.http.GET;

public interface HttpInterface {

    @GET("top250")
    Call<Object> getAuthCode();
}
