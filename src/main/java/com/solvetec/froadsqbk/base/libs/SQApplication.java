/*
 * Application subclass that sets up the library when the app starts. onCreate calls init, which
 * stores the instance and context in statics, loads the XML config, applies any saved environment
 * and sets cache folders. In the main process init then registers the foreground listener, starts
 * services, loads the SQLCipher libraries, switches logging, initializes modules, registers
 * handler type 2 and starts statistics. Other processes only enable push debug. Most methods read
 * the static context or mConfig, so they give meaningful results only after init has run.
 */
package com.solvetec.froadsqbk.base.libs;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.managers.ForegroundManager;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.model.EnvironmentConfig;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.modules.crypto.RsaEncryptor;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.statistics.StatisticsAgent;
import com.solvetec.stubs.login.SignInHandler;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SQApplication extends Application {
	/**
	 * Null until loadConfig runs. Each reloadConfig replaces it with a new object, so a reference
	 * taken earlier from getConfig keeps the old values.
	 */
	private SocialBankConfig 	mConfig				= null;
	
	// 手动杀进程的延迟时间（毫秒）
	private final int 			timeout				= 100;
	/**
	 * Both statics are set by init, so getInstance and getContext return null before onCreate has
	 * run.
	 */
	private static SQApplication sInstance 			= null;
	private static Context 		sContext 			= null;
	
	public static SQApplication getInstance() {
		return sInstance;
	}
	
	/**
	 * Order matters here. The statics are set first because loadConfig, isMainProcess and
	 * registerForegroundListener read sContext. loadConfig must run before setCacheDirs and before
	 * anything that reads mConfig.
	 */
	public static void init(Context context, SQApplication appInstance) {
		sInstance = appInstance;
		sContext  = context;
		sInstance.loadConfig();
		sInstance.setCacheDirs();
		
		// 仅作主进程需要的初始化工作
		if (isMainProcess()) {
			// 注册生命周期的回调
			registerForegroundListener();
			
			// Runs only in the main process, so secondary processes get neither the public key nor
			// the notification service.
			sInstance.startServices();
			
			// 加载数据库资源库
			SQLiteDatabase.loadLibs(context);
			
			PermissionManager.init();
			
			// 根据配置开关日志输出
			Logger.setEnabled(sInstance.mConfig.isPrintLogEnabled());
			
			// Comes after Logger.setEnabled, so any Logger output during module setup already
			// follows the printlog flag.
			ModuleManager.getInstance().initModules();
			
			// 登记登录处理器（处理器类型 2）
			HandlerManager.getInstance().addHandler(2, new SignInHandler());
			
			// 初始化统计
			StatisticsAgent.init(context,
								sInstance.mConfig.isPrintLogEnabled(),
								sInstance.mConfig.isCrashLogEnabled());
		}
		else {
			// 非主进程
			ModuleManager.getInstance().enablePushDebug();
		}
		
		Logger.d("SQApplication", "Application initialize completely");
	}
	
	public static Context getContext() {
		return sContext;
	}
	
	/**
	 * 
	 * 方法名称：registerForegroundListener
	 * 功能描述：注册生命周期的回调
	 */
	private static void registerForegroundListener() {
		// Below API 14 no listener is registered, so event 9 is never sent there. The cast needs
		// sContext to be an Application, which holds when onCreate passes this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ForegroundManager manager = ForegroundManager.getInstance(
					(Application) sContext);
			
			manager.addListener(new AppLifecycleListener(manager));
		}
	}
	
	/**
	 * 
	 * 方法名称：isMainProcess
	 * 功能描述：判断是否在主进程中运行
	 * 
	 * @return
	 */
	private static boolean isMainProcess() {
		// A process counts as main only if both its pid and its name match ours. Secondary
		// processes declared in the manifest run under names like package:suffix, so they fail the
		// name check.
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) sContext.
				getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		String packageName = sContext.getPackageName();
		
		// With a null or empty process list this returns false, and init takes the non-main
		// branch.
		if (list == null || list.isEmpty()) {
			return 	false;
		}
		
		for (RunningAppProcessInfo rapi : list) {
			if (rapi.pid == pid
				&& rapi.processName.equals(packageName)) {
				Logger.d("SQApplication", "process name is: " + rapi.processName);
				return true;
			}
		}
		
		return 	false;
	}
	
	@Override
    public void onCreate() {
        Log.d("------------", "app start");
        super.onCreate();
        SQApplication.init(this, this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		StatisticsAgent.upload();
	}
	
	/**
	 * For appType 0 it stores two paths under the cache
	 * dir: "<cacheDir>/updateapk" for the update APK and "<cacheDir>/spUpdate" for the splash
	 * image.
	 */
	private void setCacheDirs() {
		// For any other app type, AppInfo keeps its empty cache folder strings.
		if (mConfig.isAppTypeZero()) {
			String cachePath = sContext.getCacheDir().toString();
			Logger.d("SQApplication", "getCacheDir():" + cachePath);
			AppInfo.setApkCacheDir(cachePath + File.separator + "updateapk");
			AppInfo.setSplashCacheDir(cachePath + File.separator + "spUpdate");
		}
	}
	
	/**
	 * 
	 * 方法名称：loadConfig
	 * 功能描述：加载多环境的配置信息
	 */
	private void  loadConfig() {
		mConfig = SocialBankConfig.create(sContext);
		
		// 配置解析成功且允许切换环境时，使用已保存的环境
		if (mConfig.isParseSucceeded() && mConfig.isEnvironmentConfigurable()) {
			// The saved environment replaces only the index, update, log report and splash URLs.
			// Every other setting stays as parsed from the XML.
			String content = AppPreferences.getEnvironment();
			if (StringUtils.isEmpty(content) == false) {
				EnvironmentConfig env = new EnvironmentConfig();
				env.loadFromDump(content);
				
				mConfig.setIndexUrl(env.getUrl());
				mConfig.setAppUpdateUrl(env.getAppUpdateUrl());
				mConfig.setAppLogReportUrl(env.getAppLogReportUrl());
				mConfig.setSplashPageUrl(env.getSplashPageUrl());
			}
		}
	}
	
	/**
	 * 
	 * 方法名称：startServices
	 * 功能描述：启动服务
	 */
	public void startServices() {
        //加载公钥
        RsaEncryptor.getInstance().loadPublicKey(sContext, "solvetec_key.cer");
		try {
			// A SecurityException from starting the service is logged and caught, so init carries
			// on.
			NotificationService.startIfNotRunning(sContext);
		}
		catch (SecurityException e) {
			Logger.d("SQApplication", 
					"Exception occur when startAppService" + e.getMessage());
		}
	}
	
	public void exitApp() {
		Logger.d("SQApplication", "exitApp()");

		// The refresh goes out first. The process is then killed after timeout, 100 ms.
		HandlerStack.getInstance().sendRefresh();
		//杀死进程
		killProcessDelayed();
	}
	
	/**
	 * 
	 * 方法名称：killProcessDelayed
	 * 功能描述：延迟结束当前进程
	 */
	public void killProcessDelayed() {
		// new Handler() binds to the Looper of the calling thread and throws if that thread has
		// none. Call this from the main thread or another thread that has a Looper.
		Handler handler = new Handler();
		handler.postDelayed(new KillProcessTask(this), timeout);
	}
	
	/**
	 * 
	 * 方法名称：getConfig
	 * 功能描述：获取配置
	 * 
	 * @return
	 */
	public SocialBankConfig getConfig() {
		return mConfig;
	}
	
	/**
	 * 
	 * 方法名称：getIndexUrl
	 * 功能描述：获取社保入口地址
	 * 
	 * @return
	 */
	public  String getIndexUrl(){
		return  mConfig.getIndexUrl();
	}
	
	public void reloadConfig() {
		loadConfig();
	}
	
	
	/**
	 * 
	 * 方法名称：getVersionInfo
	 * 功能描述：获取SDK及应用当前的版本信息
	 * 
	 * @return
	 */
	public String getVersionInfo() {
		String ver_Name = "";
		try {
			PackageManager manager = getPackageManager();

			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

		    ver_Name =info.versionName;

		} catch (Exception e) {

		}
		// If the package lookup fails, ver_Name stays empty and the result ends right after
		// "singleApp ".
		return "SDK 3.1.7; singleApp " + ver_Name;
	}
	
	/**
	 * 
	 * 方法名称：sendInitMessage
	 * 功能描述：发送模块事件并通知基础处理器
	 */
	public void sendInitMessage() {
		// 模块事件类型 7
		ListenerEntry l = new ListenerEntry(7, null);
		ModuleManager.getInstance().addListener(l);
		
		// 处理器类型 2
		ResultHandler  handler=HandlerManager.getInstance().getHandler(2);
		// Handler type 2 is added only in the main-process branch of init. The cast assumes the
		// stored handler is a ManagedHandler.
		if (handler!=null) {
			((ManagedHandler) handler).execute();
		}
	}
	
	
	/**
	 * 
	 * 方法名称：isAppInForeground
	 * 功能描述：判断当前应用程序是否处于前台（锁屏时视为不在前台）
	 * 
	 * @return
	 */
	public boolean isAppInForeground() {
		if (sContext == null) {
			return false;
		}
		
		// A locked screen counts as background, even when our process has foreground importance.
		boolean isLocked = ((KeyguardManager) 
				sContext.getSystemService(Context.KEYGUARD_SERVICE))
			.inKeyguardRestrictedInputMode();
		if (isLocked) {
			return false;
		}
		
		ActivityManager am = (ActivityManager) 
				sContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		if (tasks == null) { 
			return false; 
		} 
		
		String packageName = sContext.getPackageName();
		for (RunningAppProcessInfo appProcess : tasks) { 
			// Only the process named exactly like the package counts, so a secondary process in
			// the foreground gives false.
			if (appProcess.importance == 
					RunningAppProcessInfo.IMPORTANCE_FOREGROUND && 
					appProcess.processName.equals(packageName)) {
				return true;
			} 
		} 
		return false; 
	}
	
	/**
	 * 
	 * 方法名称：getVersionName
	 * 功能描述：获取版本号
	 * 
	 * @return
	 */
	public String getVersionName() {
		String ver_Name = "";
		try {
			// Uses the static context. Before init that is null, and the exception is caught, so
			// the result is "". Any other lookup failure also gives "".
			PackageManager manager = sContext.getPackageManager();

			PackageInfo info = manager.getPackageInfo(sContext.getPackageName(), 0);

		    ver_Name =info.versionName;

		} catch (Exception e) {

		}
		return ver_Name;
	}
}
