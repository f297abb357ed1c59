// Stand-in for the Unity Ads SDK, which no registry here serves. It plays no ad: it keeps the
// listener and the placements that have an ad, and the example and tests play the ad network's
// part through adArrives, finishShow and sdkError.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		INITIALIZE_FAILED, SHOW_ERROR
	}

	private static IUnityAdsListener listener = null;
	private static final List<String> readyPlacements = new ArrayList<>();
	private static String showingPlacement = null;

	/**
	 * Keeps only the listener and ignores the activity and game ID, so nothing loads. Unity Ads
	 * instead starts initializing and fetching ads for that game ID.
	 */
	public static void initialize(Activity activity, String gameId, IUnityAdsListener _listener) {
		listener = _listener;
	}

	public static boolean isReady(String placementId) {
		return listener != null && readyPlacements.contains(placementId);
	}

	/**
	 * Shows the ad that arrived first; it starts at once and ends with finishShow.
	 */
	public static void show(Activity activity) {
		if (listener == null || readyPlacements.isEmpty()) {
			return;
		}
		showingPlacement = readyPlacements.remove(0);
		listener.onUnityAdsStart(showingPlacement);
	}

	/** The network: an ad arrives for this placement, which is then ready. */
	public static void adArrives(String placementId) {
		if (!readyPlacements.contains(placementId)) {
			readyPlacements.add(placementId);
		}
		listener.onUnityAdsReady(placementId);
	}

	/** The network: the ad on screen ends. */
	public static void finishShow(FinishState state) {
		String placementId = showingPlacement;
		showingPlacement = null;
		listener.onUnityAdsFinish(placementId, state);
	}

	/** The network: the SDK reports an error. */
	public static void sdkError(UnityAdsError error, String message) {
		listener.onUnityAdsError(error, message);
	}
}
