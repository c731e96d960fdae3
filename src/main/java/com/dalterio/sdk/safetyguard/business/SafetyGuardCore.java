/*
 * Eagerly created singleton that holds the SDK's configuration from init, a session token and a
 * dashboard response cache keyed by scene id. setHost only works after init, because mInit is set
 * as init's last step.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;

/**
 * Holds the SDK's global state and the dashboard response cache.
 **/
public final class SafetyGuardCore {
	private static final String TAG="SafetyGuardCore";
	private static volatile SafetyGuardCore sInstance = new SafetyGuardCore();
	private Context mContext;
	private boolean mInit;
	private int mClientType;
	private String mVersion;
	private String mAppId;
	private String mToken;
	private String mHost;
	/**
	 * Holds at most 10 responses; past that, the least recently used entry is evicted.
	 */
	private LruCache<String, BaseDashBoardResponse> mDashboardResponseCache
			= new LruCache<>(10);




	private SafetyGuardCore() {
		// The token starts empty, and setToken maps null to an empty string, so getToken never
		// returns null.
		mToken = "";
	}

	public static SafetyGuardCore getInstance() {
		return sInstance;
	}

	public void init(Context context, int clientType, String version, String appId){
		mClientType = clientType;
		mVersion = version;
		mAppId = appId;

		// Keeps the application context, so an activity passed in is not held.
		mContext = context.getApplicationContext();
		initNetwork();

		mInit =true;
	}

	private void initNetwork(){
	}

	public boolean isInit() {
		return mInit;
	}

	public int getClientType() {
		return mClientType;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getAppId() {
		return mAppId;
	}

	public Context getContext() {
		return mContext;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token==null?"":token;
	}

	public BaseDashBoardResponse getDashboardResponseFromCache(String sceneId){
		// A null or empty id returns null without reading the cache.
		if (TextUtils.isEmpty(sceneId)){
			return null;
		}else {
			return mDashboardResponseCache.get(sceneId);
		}
	}

	public void setDashboardResponseToCache(String sceneId, BaseDashBoardResponse response){
		// A null id or response is ignored, because LruCache.put rejects null keys and values.
		if (sceneId==null || response==null){
			return;
		}
		mDashboardResponseCache.put(sceneId, response);
	}

	public void setHost(String env) {
		// Throws until init has run.
		if (!mInit){
			throw new RuntimeException("init sdk first");
		}
		RetrofitWrapperNode.getInstance().setEnv(env);
	}
}
