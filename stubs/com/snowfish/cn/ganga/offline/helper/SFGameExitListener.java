package com.snowfish.cn.ganga.offline.helper;

/**
 * Stand-in for the Snowfish channel SDK's exit listener (a billing service: not rebuilt here).
 */
public interface SFGameExitListener {
    void onGameExit(boolean exit);
}
