/*
 * Plugs Unity Ads video into the BaseChannel framework through one eagerly created instance.
 * InitVideo starts the Unity SDK with a listener that turns Unity events into BaseChannel
 * callbacks: OnStart, OnLoaded, OnSkip, OnError, OnCompletion and OnClose. ShowVideo plays only
 * when the configured placement is ready and otherwise calls WaitFor. Only the Video type is
 * offered, and it is playable once an app id is set and the error limit is not reached.
 */
package com.games.gp.sdks.ad.channel.unity;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;

public class UnityManager extends BaseChannel {

	/**
	 * Both ids are static, so the listener callbacks share them and they keep their values across
	 * InitVideo calls.
	 */
	static String placementId = "";
	static String appId = "";
	private static UnityManager Manager = new UnityManager();
	
	public static UnityManager getInstance() {
		return Manager;
	}

	private UnityManager() {
		placementId = DataCenter.GetStringFromConfig("unityPlacementId", "");
	}
	
	@Override
	public void InitVideo() {
		super.InitVideo();
		
		// An empty appId means no id has been read yet, so each call rereads the config until it
		// yields a value; once it does, later calls skip initialization.
		if ("".equals(appId)) {
			appId = DataCenter.GetStringFromConfig("unityIdG", "");
			Logger.e("Unity Intialize : " + appId);
			if ("".equals(appId)) {
				Logger.d("[InitAd]Unity 视频没有配置cha.chg");
				OnInitlized(PushType.Video, false);
				return;
			}
			
			UnityAds.initialize(AdSDKApi.GetContext(), appId, new IUnityAdsListener() {
				
				@Override
				public void onUnityAdsStart(String _placementId) {
					Logger.i("Unity onUnityAdsStart=" + _placementId);
					OnStart(PushType.Video);
				}
				
				@Override
				public void onUnityAdsReady(String _placementId) {
					Logger.i("Unity onUnityAdsReady=" + _placementId);
					// 只处理配置的 placement
					if (placementId.equals(_placementId))
					{
						OnLoaded(PushType.Video);
					}
				}
				
				@Override
				public void onUnityAdsFinish(String _placementId, FinishState _state) {
					Logger.i("Unity onUnityAdsFinish=" + _state);
					switch (_state) {
					case SKIPPED: {
						OnSkip();
					} break;
					
					case ERROR: {
						OnError(PushType.Video, _state.name());
					} break;
						
					case COMPLETED: {
						OnCompletion(PushType.Video);
					} break;
					}
					// Runs after every finish state, so the close callback always follows the
					// skip, error or completion callback.
					OnClose(PushType.Video);
				}
				
				@Override
				public void onUnityAdsError(UnityAdsError _error, String _message) {
					Logger.i("Unity onUnityAdsError=" + _message);
					OnError(PushType.Video, _error.name());
				}
			});
					
		}
	}

	@Override
	public ChannelType GetChannel() {
		return ChannelType.unity;
	}

	@Override
	public void ShowVideo(int position) {
		super.ShowVideo(position);
		
		if (UnityAds.isReady(placementId)) {
			UnityAds.show(AdSDKApi.GetContext());
		} else {
			WaitFor(PushType.Video);
		}
	}
	
	@Override
	public boolean HasAdType(PushType type) {
		boolean result = false;
		switch (type) {
		case Video:
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public boolean CanPlay(PushType _type) {
		boolean result = false;
		switch (_type) {
		case Video:{
			// An empty appId means the config had no id and the SDK was never initialized, so the
			// channel reports that it cannot play.
			if ( !"".equals(appId) && !IsErrorMax(_type)) {
				result = true;
			}
		} break;
		}
		return result;
	}
}
