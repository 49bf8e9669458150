package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.prirario.ad.AdmobHelper;
import com.prirario.sdk.AD;
import com.prirario.sdk.GJ;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up the ad and billing providers that the Lua scripts reach through AD
 * and GJ.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity s_instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any provider is set up; every onCreate replaces the earlier instance.
        s_instance = this;
        // Each initProvider chooses the provider before initializeApp uses it; tests expect
        // HaiWaiAD for AD and GoolePay for GJ.
        AD.initProvider();
        AD.initializeApp(this);
        GJ.initProvider();
        GJ.initializeApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobHelper.onResume();
    }

    @Override
    protected void onPause() {
        // Ad views pause before the activity and are destroyed before super.onDestroy; on resume
        // they restart after super.
        AdmobHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdmobHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens the share chooser with the game's name and its store page; iconId is not used by a
     * plain-text share.
     */
    public void shareSocial(int iconId) {
        String name = getApplicationInfo().loadLabel(getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The store link is built from the package name, for example details?id=org.cocos2dx.lua.
        intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, name));
    }
}
