package com.prirario.ad;

import android.app.Activity;

/**
 * 广告接口
 */
public abstract class AbstractAD {
    /**
     * 初始化广告SDK
     * */
    public abstract void initializeApp(Activity act);

    /**
     * 广告图banner
     */
    public abstract void bannerAD(int adID);

    /**
     * 显示广告
     * */
    public abstract void showAD(int adID);

    /**
     * 移除广告
     */
    public abstract void removeAD(int adID);

    /**
     * 显示移动广告
     */
    public abstract void moveAD(int adID);

    /**
     * 预加载移动广告
     */
    public abstract void loadMove(int adID);

    /**
     * 分享
     */
    public abstract void shareAD(int adID);
}
