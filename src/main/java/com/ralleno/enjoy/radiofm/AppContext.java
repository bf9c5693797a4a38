/*
 * Application subclass that, at process start, stores the application context and opens one
 * greenDAO session on the local database, both reachable through static getters, and then starts
 * the analytics, loading-view and ad SDKs one after another.
 */
package com.ralleno.enjoy.radiofm;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.ralleno.enjoy.radiofm.Bean.DaoMaster;
import com.ralleno.enjoy.radiofm.Bean.DaoSession;
import com.ralleno.enjoy.radiofm.Loading.Gloading;
import com.ralleno.enjoy.radiofm.Loading.GlobalAdapter;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.greendao.database.Database;

public class AppContext extends Application {

    /**
     * Holds the application context rather than the Application itself, and stays null until
     * onCreate has run.
     */
    public static Context sContext;

    /**
     * One session shared across the app; getDaoSession returns null if called before initGreenDao
     * completes.
     */
    private static DaoSession daoSession;




    @Override
    public void onCreate() {
        super.onCreate();

        sContext=getApplicationContext();
        // Runs before the SDK setup, so the session already exists for the rest of onCreate.
        initGreenDao();

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE,null);


        // Registers GlobalAdapter as the process-wide default adapter for Gloading.
        Gloading.initDefault(new GlobalAdapter());

        //init admob
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        //init fb ads
       AudienceNetworkAds.initialize(this);

        //init admob meditation
        initAdmobMeditation();




    }

    private void initAdmobMeditation(){
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        final SdkConfiguration config  = configBuilder.build();
        // With a null listener, nothing is notified when MoPub initialization finishes.
        MoPub.initializeSdk(this, config, null);


    }


    private void initGreenDao(){
        // DevOpenHelper opens or creates the radifm-db file; on a schema version change it drops
        // and recreates all tables, so stored rows are lost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "radifm-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static Context getContext(){
        return sContext;
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }


}
