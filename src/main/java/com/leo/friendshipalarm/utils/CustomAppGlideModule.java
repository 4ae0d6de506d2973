package com.leo.friendshipalarm.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide的全局配置使用这个注解声明
 * 每次更改后都要Rebuild to generate code
 */
@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
}
