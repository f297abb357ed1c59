/*
 * Entry point the game calls. Init stores the Activity and the game's result callback, gives every
 * channel a new play callback, parses each placement in the config array and then starts channel
 * initialization. The Activity and the spinner are static, so GetContext returns whatever the last
 * Init stored. ShowLoading and HideLoading post to that Activity's UI thread, so they must come
 * after Init.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.inf.impl.AdPlayCallbackImpl;
import com.games.gp.sdks.ad.models.ShowData;

import org.json.JSONArray;
import org.json.JSONException;

public class AdSDKApi {

	private static Activity mActivity = null;

	private static ProgressBar mLoading = null;

	/**
	 * The Activity is kept first: channels read cha.chg through it when they are first used.
	 */
	public static void Init(Activity activity, JSONArray config, AdResultCallback callback) {
		mActivity = activity;
		// Drops any spinner from an earlier Init, so the next ShowLoading builds a new one in the
		// current Activity's content view.
		mLoading = null;
		AdController.getInstance().SetCallback(callback);

		// values() includes Null, so DefaultChannel also gets its own AdPlayCallbackImpl.
		for (ChannelType channel : ChannelType.values()) {
			channel.Manager().SetCallback(new AdPlayCallbackImpl());
		}

		// The try wraps the whole loop. A JSONException, such as an entry that is not an object,
		// skips that entry and all later ones, but placements parsed before it stay registered and
		// StartInit still runs.
		try {
			for (int i = 0; i < config.length(); i++) {
				// The ShowData object is not kept. ShowDataTest shows that Parse queues the
				// entry's channels for the StartInit call below.
				new ShowData().Parse(config.getJSONObject(i));
			}
		} catch (JSONException e) {
			Logger.printStackTrace(e);
		}

		ChannelManager.StartInit();
	}

	public static Activity GetContext() {
		return mActivity;
	}

	public static void ShowLoading() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The spinner is built once per Init and centred over the content. Later calls
				// only make it visible again.
				if (mLoading == null) {
					mLoading = new ProgressBar(mActivity);
					mActivity.addContentView(mLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				}
				mLoading.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void HideLoading() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If ShowLoading has not run since Init, there is no spinner and nothing happens.
				if (mLoading != null) {
					mLoading.setVisibility(View.GONE);
				}
			}
		});
	}
}
