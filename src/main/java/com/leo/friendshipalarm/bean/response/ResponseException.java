/*
 * An unchecked exception whose message is the response data's message, or empty.
 */
package com.leo.friendshipalarm.bean.response;

public class ResponseException extends RuntimeException {

    public ResponseException(BaseResponseData t) {
        super(t == null ? "" : t.getMessage());
    }

}
