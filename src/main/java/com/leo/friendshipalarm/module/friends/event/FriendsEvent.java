/*
 * Event carrying only an int kind, ADD or DELETE, posted on the default EventBus; FriendAdapter
 * posts DELETE after a reject or a delete succeeds.
 */
package com.leo.friendshipalarm.module.friends.event;

import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FriendsEvent {
    public static final int ADD = 1;
    public static final int DELETE = 2;
    private int type;
    public FriendsEvent(@Type int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Source-only lint check that limits constructor arguments to ADD or DELETE.
     */
    @IntDef({ADD, DELETE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface Type {
    }
}
