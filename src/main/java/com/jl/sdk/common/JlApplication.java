/*
 * Application subclass that, once SDKApplication has run its own onCreate, reads the bundled
 * config JSON and copies gameid, gamekey and paykey into static FApi fields for other code to
 * read.
 */
package com.jl.sdk.common;

import android.content.Context;
import android.content.res.Configuration;

import com.jl.fsdk.utils.ConfigUtils;
import com.kyzh.gamesdk.SDKApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class JlApplication extends SDKApplication {
	
	private HashMap<String, String> map;

	public JlApplication() {
		map = new HashMap<>();
	}

	public JlApplication(int ignored) {
		super(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// appinit runs after super.onCreate so the base class finishes its setup before the config
		// is read.
		appinit();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	private void appinit() {
		 // 读取配置中的游戏参数
		 JSONObject mJO = ConfigUtils.getConfigData(this);
		 // If the config can't be read, the FApi fields keep whatever values they held; optString
		 // returns a default instead of throwing when a key is missing.
		 if(mJO != null ){
			 FApi.gameid = mJO.optString("gameid");
	  		 FApi.gamekey = mJO.optString("gamekey");
			 FApi.paykey = mJO.optString("paykey"); 
		 }
	}
	
	 
}
