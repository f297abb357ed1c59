/*
 * The constructor must run first in each test. It resets static SDK state through reflection, then
 * calls Init with this object as the game callback, so every outcome is added to results in the
 * order it arrives. field, idle and loadingShown are shared helpers: field reaches private
 * members, idle advances the main looper's clock, and loadingShown checks the spinner.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.unity.UnityManager;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The game's part in tests. Robolectric keeps the SDK's static state from test to test, so it is
 * cleared first; then an Activity starts the SDK with the given config, and the results it hears
 * are kept as "Video 1 success".
 */
public class TestGame implements AdResultCallback {

	/**
	 * One Video placement on unity. Its detail follows AdInfo's name_order_max pattern with order
	 * 1 and a cap of 5.
	 */
	public static final String VIDEO = "[{ad_type:1, ad_detail:['unity_1_5']}]";

	/**
	 * This runs as a field initializer, before the constructor body, so the reset below can store
	 * the Activity in AdSDKApi.
	 */
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final List<String> results = new ArrayList<>();

	public TestGame(String config) throws Exception {
		// Stored before channel.Manager() is called below, because a channel that is created for
		// the first time reads cha.chg through this context.
		field(AdSDKApi.class, "mActivity").set(null, activity);
		((Map<?, ?>) field(ChannelManager.class, "maps").get(null)).clear();
		((Map<?, ?>) field(DataCenter.class, "propertyMap").get(null)).clear();
		// Each of these statics would otherwise carry over from the previous test in the same JVM.
		field(DataCenter.class, "adSpf").set(null, null);
		field(BaseChannel.class, "layout").set(null, null);
		field(BaseChannel.class, "curLoadingForChannel").set(null, ChannelType.Null);
		// These two fields are public and are assigned directly; only the private ones need
		// field().
		BaseChannel.mCurrentBannerChannel = null;
		BaseChannel.hasViewShown = false;
		field(UnityManager.class, "appId").set(null, "");
		// State for each channel lives on its singleton, so statuses and the position are reset
		// for every constant. A position of 0 is why an init failure reports "Video 0 failed" in
		// AdSDKApiTest.
		for (ChannelType channel : ChannelType.values()) {
			((Map<?, ?>) field(BaseChannel.class, "mStatusMap").get(channel.Manager())).clear();
			field(BaseChannel.class, "mPosition").set(channel.Manager(), 0);
		}
		((Collection<?>) field(UnityAds.class, "readyPlacements").get(null)).clear();

		// Init runs last, on the cleared state, with this object as the AdResultCallback.
		AdSDKApi.Init(activity, new JSONArray(config), this);
	}

	public static Field field(Class<?> owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on that exact class, not inherited ones,
		// which is why mStatusMap is looked up on BaseChannel.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public static void idle(int seconds) {
		// Moves the main looper's clock forward by whole seconds and runs every task that falls
		// due. This is how tests reach the 10 s and 30 s timeouts; idle(0) runs only tasks that
		// are already due.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	public boolean loadingShown() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Returns the visibility of the first ProgressBar among the content's children, or false
		// if ShowLoading never added one. AdSDKApi adds at most one per Init.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ProgressBar) {
				return content.getChildAt(i).getVisibility() == View.VISIBLE;
			}
		}
		return false;
	}

	@Override
	public void onPlaySuccess(PushType type, int position) {
		results.add(type + " " + position + " success");
	}

	@Override
	public void onPlayFailed(PushType type, int position) {
		results.add(type + " " + position + " failed");
	}
}
