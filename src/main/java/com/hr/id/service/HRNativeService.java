/*
 * Runs in the background to keep a local FinalDb store of linkage and bonding lists in step with
 * the server. onCreate prepares a wake lock, opens the database and the Api client, and then
 * starts both downloads. Each successful reply is parsed from its list part and written on a
 * worker thread, replacing the stored rows of that type. Linkage is fetched only when the row with
 * id "1" is absent, while bonding is fetched on each creation. A broadcast receiver is registered
 * on create and unregistered on destroy, where a held wake lock is also released.
 */
package com.hr.id.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hr.id.api.Api;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.utils.LogUtil;
import com.hr.id.vo.BondingVo;
import com.hr.id.vo.LinkageVo;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 本地控制服务
 */
public class HRNativeService extends Service {
    private static final String TAG = HRNativeService.class.getCanonicalName();
    private PowerManager.WakeLock mWakeLock;
    private BroadcastReceiver mReceiver;
    private Api api;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates the lock only when none exists yet. ACQUIRE_CAUSES_WAKEUP turns the screen on
        // when the lock is taken, and ON_AFTER_RELEASE keeps it lit briefly after release.
        if (pm != null && null == mWakeLock) {
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, TAG);
        }
        // Must be opened before pullLinkage, which reads it right away on the calling thread, and
        // before either save task runs.
        finalConfigDB = FinalDb.create(getBaseContext(), "hr-shanyu-config", LogUtil.DEBUG);
        api = new Api();
        pullLinkage();
        pullbonding();
        mReceiver = new MyBroadcastReceiver();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        unregisterReceiver();
        // Releasing only a held lock avoids the exception PowerManager throws for an unheld one.
        // The field is cleared so later checks see no lock.
        if ((mWakeLock != null) && (mWakeLock.isHeld())) {
            mWakeLock.release();
            mWakeLock = null;
        }
        super.onDestroy();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 注册系统的BroadcastReceiver到系统中
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // 重复注销会抛出异常，这里直接忽略
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void startDetection() {
    }

    /***********************************************************
     * 加载联动list
     *********************************************************/
    private FinalDb finalConfigDB;

    /**
     * Looks up the cached linkage row with id "1" on the calling thread. If it exists, nothing is
     * requested and the stored list is kept as it is.
     */
    private void pullLinkage() {
        LinkageVo linkageVo = finalConfigDB.findById("1",
                LinkageVo.class);
        if (null == linkageVo) {
            api.linkage(new PanLvApi.ClientAjaxCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // getList extracts the list part of the reply. An empty result, or JSON that
                    // cannot be mapped to LinkageVo, leaves the stored rows untouched, because the
                    // exception is swallowed before saveLinkage runs.
                    String _list = ApiErrorCode.getList(t);
                    if (!TextUtils.isEmpty(_list)) {
                        try {
                            List<LinkageVo> list = JSON.parseArray(
                                    _list, LinkageVo.class);
                            saveLinkage(list);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Replaces the stored linkage rows off the main thread. The delete and the save sit in
     * separate try blocks, so a failed delete does not stop the new list from being saved.
     */
    private void saveLinkage(final List<LinkageVo> linkageVos) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    finalConfigDB.deleteAll(LinkageVo.class);
                } catch (Exception e) {
                }
                try {
                    finalConfigDB.saveList(linkageVos);
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }

    /**
     * Unlike pullLinkage, requests bonding data on each service creation without checking the
     * cache first. Failures are left to the base callback.
     */
    private void pullbonding() {
        api.bonding(new PanLvApi.ClientAjaxCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String _list = ApiErrorCode.getList(t);
                if (!TextUtils.isEmpty(_list)) {
                    try {
                        List<BondingVo> list = JSON.parseArray(_list,
                                BondingVo.class);
                        saveBonding(list);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Uses the same replace-all pattern as saveLinkage for BondingVo rows: delete everything of
     * that type, then save the parsed list, with each step on the AsyncTask worker thread.
     */
    private void saveBonding(final List<BondingVo> list) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    finalConfigDB.deleteAll(BondingVo.class);
                } catch (Exception e) {
                }
                try {
                    finalConfigDB.saveList(list);
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }
}
