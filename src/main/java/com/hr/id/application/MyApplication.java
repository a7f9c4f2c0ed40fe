/*
 * Acts as the process-wide holder that onCreate stores in mInstance, so getInstance returns null
 * until the framework has created the application. It lazily builds one shared Api, a per-user
 * FinalDb named after the cached customer's user_id and a separate config FinalDb, keeps the
 * logged-in customer in memory while writing it through to UserInfoCache, and reads the login flag
 * from ConfigPrefereces. Beside that it offers helpers for toasts, network checks, random numbers,
 * version and channel lookup, and for restarting, installing or uninstalling the app.
 */
package com.hr.id.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.hr.id.R;
import com.hr.id.api.Api;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.preferences.UserInfoCache;
import com.hr.id.utils.FileUtil;
import com.hr.id.utils.LogUtil;
import com.hr.id.utils.MyToastUtil;
import com.hr.id.utils.NetworkUtils;
import com.hr.id.utils.StatisticsUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.vo.UserInfoVo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalDb;

public class MyApplication extends Application {
    /**
     * Set to "start" in onCreate; static, so it can be read without going through the instance.
     */
    public static String tRunState = null;
    public String tUpDateVersion_data;// 升级信息数据
    private String tVersion = null;// 版本
    private static MyApplication mInstance = null;
    private Api api;
    private UserInfoVo tmpUserInfoVo;
    private Activity tmpActivity;
    private FinalDb finalDb;
    private Bitmap bitmap;
    private FinalDb finalConfigDb;
    private CustomerVo customerVo;
    public boolean bIsChangeHead = false; // 是否修改头像
    public boolean isRefreshAccount = false; // 是否需要更新下用户信息
    public int InvestPosition=0;

    public static MyApplication getInstance() {
        return mInstance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Activity getTmpActivity() {
        return tmpActivity;
    }

    public void setTmpActivity(Activity tmpActivity) {
        this.tmpActivity = tmpActivity;
    }


    public UserInfoVo getTmpUserInfoVo() {
        // Created on first use, so callers always get the same non-null object to fill in.
        if (tmpUserInfoVo == null)
            tmpUserInfoVo = new UserInfoVo();
        return tmpUserInfoVo;
    }

    public boolean isLogin() {
        return ConfigPrefereces.getLogin(getBaseContext());
    }

    public void setLogin(boolean isLogin) {
        ConfigPrefereces.setLogin(getBaseContext(), isLogin);
    }

    public CustomerVo getCustomerVo() {
        // On first access the customer is loaded from UserInfoCache; if that yields null, the next
        // call tries the cache again.
        if (customerVo == null) {
            UserInfoCache userInfoCache = new UserInfoCache(getBaseContext());
            customerVo = userInfoCache.getCacheCustomerVo();
        }
        return customerVo;
    }

    public void setCustomerVo(CustomerVo customerVo) {
        this.customerVo = customerVo;
        // Writing through to UserInfoCache lets getCustomerVo rebuild customerVo after the
        // in-memory copy is cleared or the process restarts.
        UserInfoCache userInfoCache = new UserInfoCache(getBaseContext());
        userInfoCache.cacheCustomerVo(customerVo);
    }

    public Api getApi() {
        if (api == null)
            api = new Api();
        return api;
    }

    public void unRegister() {
        // Clearing finalDb and customerVo forces getCustomerVo and getFinalDb to rebuild from the
        // cache on their next use.
        setLogin(false);
        finalDb = null;
        customerVo = null;
    }

    /**
     * 缓存CustomerVo
     */
    private synchronized void cacheCustomerVo() {
        // Runs off the main thread: deletes the stored row for this user_id, then saves the
        // current customerVo; a failure in either step is ignored and the other still runs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    getFinalDb().deleteById(CustomerVo.class, customerVo.getUser_id());
                } catch (Exception e) {
                }

                try {
                    getFinalDb().save(customerVo);
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here, so getInstance returns null for anything that runs before onCreate.
        mInstance = this;
        tRunState = "start";
        StatisticsUtil.openActivityDurationTrack(false);

        initImageLoader(getApplicationContext());
    }

    private void initImageLoader(Context context) {
        // Lower thread priority, one cached size per image in memory, MD5-hashed file names, a 50
        // MB disk cap, and last-in-first-out processing so the most recently requested images are
        // loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                // 忽略缓存图片相关,低端机适用此项
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 文件名...
                .diskCacheSize(50 * 1024 * 1024)
                // 缓存上限=50M，会清理文件
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void showToast(String text) {
        MyToastUtil.showToast(getBaseContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 获取FinalDb用于数据缓存
     */
    public FinalDb getFinalDb() {
        if (finalDb == null) {
            // The database name is the current user_id, so each account gets its own cache; this
            // needs a cached customer, otherwise getCustomerVo returns null and this call throws.
            finalDb = FinalDb.create(getBaseContext(), getCustomerVo()
                    .getUser_id(), LogUtil.DEBUG);
        }
        return finalDb;
    }

    /**
     * 获取配置用的FinalDb
     */
    public FinalDb getFinalConfigDb() {
        if (finalConfigDb == null) {
            finalConfigDb = FinalDb.create(getBaseContext(),
                    "hr-shanyu-config", LogUtil.DEBUG);
        }
        return finalConfigDb;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getVersion() {
        // Cached after the first successful lookup; on NameNotFoundException it stays null and is
        // looked up again on the next call.
        if (tVersion == null) {
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                tVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                tVersion = null;
            }
        }
        return tVersion;
    }


    /**
     * 获取渠道信息 Umeng
     */
    public String getChannel() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);

            // Reads the channel from the manifest meta-data; a missing or empty value falls back
            // to the fixed default returned below.
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            return "Umeng";

        } catch (PackageManager.NameNotFoundException e) {
            return "Umeng";
        }
    }

    // 判断网络是否可用 true:是，false:否
    public boolean checkNetWork(boolean isShowToast) {
        // Returns false when no network is available; the toast is optional so callers can check
        // quietly.
        if (!NetworkUtils.isnetWorkAvilable(getBaseContext())) {
            if (isShowToast)
                showToast(getResources().getString(R.string.toast_network));
            return false;
        }
        return true;
    }
	/**
	 * 获取随机数（整形），范围 [nMin, nMax]
	 */
	public int getRandom(int nMin, int nMax) {
		Random random = new Random();
		// nextInt(n) gives 0..n-1, so the range is inclusive on both ends: nMin 3, nMax 5 gives
		// nextInt(3) in 0..2, plus 3, so 3..5. If nMax < nMin the bound is not positive and
		// nextInt throws IllegalArgumentException.
		return random.nextInt(nMax - nMin + 1) + nMin;
	}
	/**
	 * 获取随机数（浮点型），范围 (nMin, nMax]
	 */
	public double getRandomDouble(Double nMin, Double nMax) {
		Random random = new Random();
		Double nRange = nMax - nMin;
		// nextDouble is in [0, 1), so subtracting from nMax excludes nMin and includes nMax: nMin
		// 1, nMax 3, nextDouble 0.25 gives 0.5, and 3 - 0.5 = 2.5.
		Double nRandomDouble = random.nextDouble() * nRange;
		Double nYouWant = nMax - nRandomDouble;
		return nYouWant;
	}

    /**
     * 重启程序
     */
    public void restartApplication() {
        // The launch intent is started before the process is killed, so the system starts the app
        // again in a new process; NEW_TASK is required when starting an activity from a
        // non-Activity context.
        final Intent intent = getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(
                        getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        StatisticsUtil.onKillProcess(getBaseContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 安装apk
     */
    public void installAPK(Context context, String app_name) {
        // The apk is located through FileUtil.createFile with app_name, and the process is killed
        // right after the installer is started.
        Uri uri = Uri.fromFile(FileUtil.createFile(context, app_name));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        StatisticsUtil.onKillProcess(getBaseContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }




    /*
    * 卸载apk
     */
    public void uninstallAPK()
    {
        // Targets this package by its fixed name, so the system uninstall screen opens for this
        // app.
        Uri packageURI = Uri.parse("package:com.hr.id");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(uninstallIntent);
    }

	public void startCheckVersion(int version) {
	}

    /**
     * 判断指定Activity是否在栈顶
     */
    public boolean isActivityRunning(String tMain) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is fetched, and its top activity's full class name must equal
        // tMain exactly for a true result.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (tMain.equals(component.getClassName()))
                return true;
        }
        return false;
    }

	/**
	 * 判断服务是否开启
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 running services are scanned; the first match on full class name ends the
		// loop.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
