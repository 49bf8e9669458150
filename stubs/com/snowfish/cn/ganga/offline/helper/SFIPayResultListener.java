package com.snowfish.cn.ganga.offline.helper;

/**
 * Stand-in for the Snowfish channel SDK's pay result listener (a billing service: not rebuilt here).
 */
public interface SFIPayResultListener {
    void onCanceled(String result);

    void onFailed(String result);

    void onSuccess(String result);
}
