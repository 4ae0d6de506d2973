package com.leo.friendshipalarm.base;

/**
 * MVP中的V层标记接口
 */
public interface BaseView {
}
