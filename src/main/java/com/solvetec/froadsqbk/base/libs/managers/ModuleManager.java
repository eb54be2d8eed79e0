/*
 * Builds and starts the app's feature modules. initModules registers the login module plus the
 * optional modules switched on in the configuration, calls onVersionChanged on each of them when
 * the saved SDK version differs from "3.1.7", and then starts them. Each module's prepare runs on
 * the calling thread, while its load runs later on a dedicated background thread. Modules are
 * keyed by their own names.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.Handler;
import android.os.HandlerThread;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块管理器
 * 
 */
public class ModuleManager {

	/** 模块管理器实例 */
	private static ModuleManager instance = null;

	/** 模块键值对 */
	private Map<String, Module> modules = new HashMap<String, Module>();

	/** 配置文件 */
	private SocialBankConfig config = SQApplication.getInstance().getConfig();

	public static synchronized ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager();
		}
		return instance;
	}

	/**
	 * 增加模块
	 * 
	 * @param moduleName
	 * @param module
	 */
	private void putModule(String moduleName, Module module) {
		// Only the first module registered under a name is kept; a later one with the same name is
		// ignored instead of replacing it.
		if (!modules.containsKey(moduleName)) {
			modules.put(moduleName, module);
		}
	}

	/**
	 * 移除模块
	 * 
	 * @param moduleName
	 * @param module
	 */
	private void removeModule(String moduleName, Module module) {
		// Removal goes by name alone; the module argument is not compared, so whatever module
		// holds that name is removed.
		if (modules.containsKey(moduleName)) {
			modules.remove(moduleName);
		}
	}

	/**
	 * 注册模块
	 */
	private void registerModules() {
		// The login module is always registered; the others depend on configuration flags.
		this.registerModule(true, new LoginManager());
		
		if (config.isReceivePushEnabled()) { // 启用信鸽消息推送模块
			this.registerModule(true,
			    new XgPushModuleManager());
		}

		if (config.isShareEnabled()) { // 启用微信分享模块
			this.registerModule(true, new ShareModuleManager());
		}

		if (config.isGestureLockEnabled()) { // 启用手势密码模块
			this.registerModule(true, new GestureLockManager());
		}

		if (config.isSupportPayCode()) { // 启用移动支付模块
			this.registerModule(true, new CodeOnPayManager());
		}
		//GPS模块
		if (config.isGpsEnabled()){
			this.registerModule(true, new GpsModuleManager());
		}
	}

	/**
	 * 版本变更处理
	 */
	private void checkVersion() {
		// The saved version is compared case-insensitively with the current "3.1.7", and the new
		// value is saved afterwards.
		String oldVersion = AppPreferences.getSdkVersion(); // 取得已保存的版本号

		// 与网络不相关的模块版本变更后立即执行
		if (!oldVersion.equalsIgnoreCase("3.1.7")) {
			for (Map.Entry<String, Module> entry : modules.entrySet()) {
				// Iterates the registered modules, so they must be registered before this check
				// runs.
				entry.getValue().onVersionChanged(oldVersion, "3.1.7");
			}
		}

		// 保存版本号
		AppPreferences.setSdkVersion("3.1.7");
	}

	/**
	 * 启动配置了的模块
	 * 
	 */
	private void startModules() {
		// Each call creates its own HandlerThread, so the loads run one after another, in map
		// order, off the caller's thread.
		HandlerThread thread = new HandlerThread("startModules");
		thread.start();
		Handler handler = new Handler(thread.getLooper());

		for (Map.Entry<String, Module> entry : modules.entrySet()) {
			Module module = entry.getValue();
			// prepare runs synchronously here, so every module is prepared before any load runs.
			module.prepare();
			handler.post(new ModuleStarter(this, module));
		}
		// 模块加载完后结束线程
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Posted last, so quit runs only after every queued load has finished.
				thread.quit();
			}
		});
	}

	// ////////////////////////
	// Public methods.//
	// ////////////////////////

	/**
	 * 取得特定模块
	 * 
	 * @param moduleName
	 * @return
	 */
	public Module getModule(String moduleName) {
		return (modules.get(moduleName));
	}

	/**
	 * 增加监听
	 * 
	 * @param listener
	 */
	public void addListener(ListenerEntry listener) {
		// The same entry goes to every module registered now; modules registered later do not
		// receive it.
		for (Map.Entry<String, Module> entry : modules.entrySet()) {
			entry.getValue().addListener(listener);
		}
	}

	/**
	 * 注册模块
	 * 
	 * @param flag true表示增加模块，false表示移除模块
	 * @param module 当前模块
	 */
	public synchronized void registerModule(boolean flag, Module module) {
		// A null module is ignored.
		if (module != null) {
			String moduleName = module.getModuleName();
			if (flag) {
				putModule(moduleName, module);
			} else {
				removeModule(moduleName, module);
			}
		}
	}

	/**
	 * 初始化模块
	 * 
	 */
	public void initModules() {
		// The order matters: modules must be registered before the version check and startup
		// iterate over them.
		registerModules();
		checkVersion();
		startModules();
	}

	/**
	 * 按配置设置信鸽推送调试功能
	 * 
	 */
	public void enablePushDebug() {
		// Turns on push debug output exactly when log printing is enabled in the configuration.
		XGPushConfig.enableDebug(SQApplication.getContext(),
				config.isPrintLogEnabled());
	}
}
