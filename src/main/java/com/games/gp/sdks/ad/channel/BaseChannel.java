/*
 * Base for one ad network's channel. It keeps a lazily created ChannelStatus per ad type, plus a
 * main-looper Handler that runs init timeouts, load timeouts and banner visibility changes. Init
 * methods mark a type as initializing and arm a 30 s timeout. OnInitlized is reached by success,
 * error, no-fill or that timeout; it finishes the type once and asks ChannelManager to start the
 * next channel. Show methods record the position, start init if needed and arm a load timeout;
 * OnStart or OnLoaded cancel it, otherwise it ends in OnError. Banner state is static, so all
 * channels share one container and one current banner owner.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.inf.AdPlayCallback;
import com.games.gp.sdks.ad.models.ShowData;

import java.util.HashMap;

public abstract class BaseChannel {
    public abstract boolean HasAdType(ShowData.PushType _type);
    public abstract boolean CanPlay(ShowData.PushType _type);
    public abstract ChannelType GetChannel();
    /**
     * While null, the On* methods skip notification but still update status, timers and logs.
     */
    public void SetCallback(AdPlayCallback callback) {
        mCallback = callback;
    }
    /**
     * Checked by IsErrorMax: three counted failures without a successful load in between mark a
     * type as exhausted.
     */
    protected static final int MAX_FAIL_TIME_ALLOW = 3;
    private AdPlayCallback mCallback = null;
    /**
     * Position from the latest Show call. It is passed to callbacks and AdController logs, and
     * OnLoaded reuses it to replay a waiting show.
     */
    protected int mPosition = 0;
    /**
     * Codes for this instance's handler. The init timeouts carry the ad type value in arg1 so the
     * handler knows which status to mark.
     */
    private static final int MSG_INTI_VIDEO_TIME_OUT = 1;
    private static final int MSG_HIDE_BANNER = 2;
    private static final int MSG_SHOW_BANNER = 3;
    private static final int MSG_DESTROY_BANNER = 4;
    private static final int MSG_AD_LOAD_TIMEOUT = 5;
    private static final int MSG_VIDEO_LOAD_TIMEOUT = 6;
    private static final int MSG_REWARD_AD_LOAD_TIMEOUT = 7;
    private static final int MSG_INTI_AD_TIME_OUT = 8;
    private static final int MSG_INTI_BANNER_TIME_OUT = 9;
    /**
     * One banner container shared by every channel. GetBannerContainer creates it, and the destroy
     * message empties it.
     */
    private static RelativeLayout layout = null;
    /**
     * Channel that last started a reward or video load; only that channel hides the loading
     * indicator when its load times out.
     */
    private static ChannelType curLoadingForChannel = ChannelType.Null;
    /**
     * Set true by any channel's OnStart and false by any channel's OnClose.
     */
    public static boolean hasViewShown = false;

    /**
     * The single channel that currently owns the shared banner container, or null after
     * DestroyBanner.
     */
    public static BaseChannel mCurrentBannerChannel = null;

    /*
        start initialize single ad type
     */
    public boolean NeedInitialize(ShowData.PushType _type){
        // True only before the first Init call. Init sets mIsIntializing, and OnInitlized replaces
        // it with mHasInited, which nothing here resets.
        ChannelStatus status = GetStatus(_type);
        return !status.mIsIntializing && !status.mHasInited;
    }
    public void InitVideo() {
        GetStatus(ShowData.PushType.Video).mIsIntializing = true;
        Message msg = new Message();
        msg.what = MSG_INTI_VIDEO_TIME_OUT;
        msg.arg1 = ShowData.PushType.Video.value;
        // If OnInitlized does not cancel it within 30 s, the handler marks the type as timed out
        // and ends its init as failed, so the manager's chain moves on.
        GetHandler().sendMessageDelayed(msg, 30000);
        Logger.d(GetChannel().GetName() + " InitVideo");
    }
    public void InitAd() {
        Logger.d(GetChannel().GetName() + " InitAd");
        GetStatus(ShowData.PushType.AD).mIsIntializing = true;
        Message msg = new Message();
        msg.what = MSG_INTI_AD_TIME_OUT;
        msg.arg1 = ShowData.PushType.AD.value;
        // Same 30 s guard as InitVideo; OnInitlized for AD or RewardAD removes it.
        GetHandler().sendMessageDelayed(msg, 30000);
    }
    public void InitBanner() {
        Logger.d(GetChannel().GetName() + " InitBanner");
        GetStatus(ShowData.PushType.Banner).mIsIntializing = true;
        Message msg = new Message();
        msg.what = MSG_INTI_BANNER_TIME_OUT;
        msg.arg1 = ShowData.PushType.Banner.value;
        // Removed by OnInitlized(Banner).
        GetHandler().sendMessageDelayed(msg, 30000);
    }

    /**
     * Created and added to the activity once, filling it. Every call after that only makes it
     * visible again.
     */
    protected static RelativeLayout GetBannerContainer(){
        // Unlike the hide, show and destroy paths, which post to the handler, this touches views
        // directly on the caller's thread.
        if (layout == null) {
            Activity act = AdSDKApi.GetContext();
            layout = new RelativeLayout(act);
            ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added as an extra full-screen layer over the activity's content; it is later only
            // emptied and hidden, never removed.
            act.addContentView(layout, rootParam);
        }
        layout.setVisibility(View.VISIBLE);
        return layout;
    }

    public void ShowAd(int position) {
        mPosition = position;
        Logger.d(GetChannel().GetName()+" ShowAd-"+position);
        if (NeedInitialize(ShowData.PushType.AD)) {
            InitAd();
        }
        // Cancelled by OnStart(AD) or OnLoaded(AD); if neither comes within 10 s, the handler
        // reports OnError with a load timeout.
        GetHandler().sendEmptyMessageDelayed(MSG_AD_LOAD_TIMEOUT, 10000);
    }

    public void ShowRewardAd(int position) {
        // Static, so a later reward or video show on any channel takes over the right to hide the
        // loading indicator.
        curLoadingForChannel = GetChannel();
        mPosition = position;
        Logger.d(GetChannel().GetName()+" ShowRewardAd-"+position);
        // Reward shows check and start init through the AD status.
        if (NeedInitialize(ShowData.PushType.AD)) {
            InitAd();
        }
        GetHandler().sendEmptyMessageDelayed(MSG_REWARD_AD_LOAD_TIMEOUT, 10000);
    }

    public void ShowVideo(int position) {
        curLoadingForChannel = GetChannel();
        mPosition = position;
        Logger.d(GetChannel().GetName()+" ShowVideo-"+position);
        if (NeedInitialize(ShowData.PushType.Video)) {
            InitVideo();
        }
        // Video gets 30 s, not 10, before its timeout becomes OnError.
        GetHandler().sendEmptyMessageDelayed(MSG_VIDEO_LOAD_TIMEOUT, 30000);
    }

    /*
    banner 广告处理
     */
    public void ShowBanner(int position){
        mPosition = position;
        Logger.d(GetChannel().GetName()+" ShowBanner-"+position);

        // When a different channel owns the banner, it is destroyed first, which empties the
        // shared container. Showing again on the same channel only makes the container visible.
        if (mCurrentBannerChannel != null) {
            if (mCurrentBannerChannel == this){
                ResumeBanner();
                return;
            }
            // This only posts the clearing, so the old views are removed later on the main thread,
            // after this method has returned.
            mCurrentBannerChannel.DestroyBanner();
        }
        mCurrentBannerChannel = this;
    }

    public void HideBanner(){
        // Posted so the view change runs on the main thread; it hides the shared container
        // whichever channel calls it.
        GetHandler().sendEmptyMessage(MSG_HIDE_BANNER);
    }

    public void DestroyBanner(){
        GetHandler().sendEmptyMessage(MSG_DESTROY_BANNER);
        // Ownership is cleared at once, while the posted message empties and hides the container
        // later.
        mCurrentBannerChannel = null;
    }

    /**
     * Hook run on the main thread after the shared container has been emptied; it does nothing
     * here.
     */
    public void OnDestroyBanner(){

    }

    public void ResumeBanner(){
        GetHandler().sendEmptyMessage(MSG_SHOW_BANNER);
    }

    public boolean HasBannerShow(){
        // Reflects the shared container rather than this channel: true if any channel's banner
        // layer exists and is visible.
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Per instance, so channels never share status; there is one entry per ad type.
     */
    private HashMap<ShowData.PushType, ChannelStatus> mStatusMap = new HashMap<>();
    private Handler mHandler = null;
    public ChannelStatus GetStatus(ShowData.PushType _type) {
        ChannelStatus status;
        // Creates and stores a status on first request, so callers never get null and each type
        // keeps one status object.
        if (mStatusMap.containsKey(_type)) {
            status = mStatusMap.get(_type);
        } else {
            status = new ChannelStatus();
            mStatusMap.put(_type, status);
        }

        return status;
    }


    protected void OnInitlized(ShowData.PushType _type,boolean _isSuccess) {
        final ChannelStatus status = GetStatus(_type);
        Logger.d("[InitAd]"+GetChannel().GetName() +" > "+_type.name() + " 初始化 " + (_isSuccess ? "成功" : "失败"));
        // Makes completion happen once per type. Later errors or no-fills still update counters,
        // but they do not cancel timers or advance the manager chain again.
        if (!status.mHasInited) {
            // mark as initialized
            status.mHasInited = true;
            status.mIsIntializing = false;
            status.isInitializedSuccess = _isSuccess;

            switch (_type) {
                case AD:
                case RewardAD:
                    // RewardAD shares the AD init timeout because the manager starts RewardAD
                    // channels through InitAd.
                    GetHandler().removeMessages(MSG_INTI_AD_TIME_OUT);
                    break;
                case Banner:
                    GetHandler().removeMessages(MSG_INTI_BANNER_TIME_OUT);
                    break;
                case Video:
                    GetHandler().removeMessages(MSG_INTI_VIDEO_TIME_OUT);
                    break;
            }

            // initialize the next channel for this type
            ChannelManager.InitNext(_type);
        }
    }

    protected void OnError(ShowData.PushType _type, String message) {
        // Counted before anything else, so IsErrorMax already sees this failure; e.g. a third
        // error without a load gives 3, which reaches MAX_FAIL_TIME_ALLOW.
        GetStatus(_type).loadFailTimes++;

        if (mCallback != null) {
            mCallback.onError(GetChannel(), _type, message, mPosition);
        }
        AdController.getInstance().SendLog(GetChannel(), mPosition, GetChannel().GetName() + "_" + _type.name() + "_" + message);
        StopWait(_type);
        // An error before init completes also ends init as failed and lets the next channel start;
        // after completion this call has no effect.
        OnInitlized(_type, false);
    }

    protected void OnCompletion(ShowData.PushType _type) {
        if (mCallback != null) {
            mCallback.onCompletion(GetChannel(), _type, mPosition);
        }
        // Completion logs the fixed string "1", where errors log a channel_type_message text.
        AdController.getInstance().SendLog(GetChannel(), mPosition, "1");
        StopWait(_type);
    }

    protected void OnSkip() {
        if (mCallback != null) {
            // A skip reaches callers through onError with the message "skip", not through
            // onCompletion.
            mCallback.onError(GetChannel(), ShowData.PushType.Video, "skip", mPosition);
        }
        AdController.getInstance().SendLog(GetChannel(), mPosition, GetChannel().GetName() + "_Video_skip");
        StopWait(ShowData.PushType.Video);
    }

    protected void OnStart(ShowData.PushType _type) {
        // Static, so any channel's start marks a view as shown until some OnClose clears it.
        hasViewShown = true;
        if (mCallback != null) {
            mCallback.onStart(GetChannel(), _type);
        }

        // The ad has appeared, so its load timeout must not fire OnError. Banner has no load
        // timeout and matches no case.
        switch (_type) {
            case AD:
                GetHandler().removeMessages(MSG_AD_LOAD_TIMEOUT);
                break;
            case RewardAD:
                GetHandler().removeMessages(MSG_REWARD_AD_LOAD_TIMEOUT);
                break;
            case Video:
                GetHandler().removeMessages(MSG_VIDEO_LOAD_TIMEOUT);
                break;
        }

        StopWait(_type);
    }

    protected void OnLoaded(ShowData.PushType _type) {
        // A successful load resets the failure count, so IsErrorMax turns false again even after a
        // no-fill's 100.
        GetStatus(_type).loadFailTimes=0;

        // initlized success
        OnInitlized(_type, true);
        boolean isWaitForType = IsWait(_type);

        switch (_type) {
            case AD:
                GetHandler().removeMessages(MSG_AD_LOAD_TIMEOUT);
                // A show that was waiting for this load is replayed with the saved position; that
                // call arms a fresh 10 s timeout.
                if (isWaitForType) {
                    ShowAd(mPosition);
                }
                break;
            case RewardAD:
                GetHandler().removeMessages(MSG_REWARD_AD_LOAD_TIMEOUT);
                if (isWaitForType) {
                    ShowRewardAd(mPosition);
                }
                break;
            case Video:
                GetHandler().removeMessages(MSG_VIDEO_LOAD_TIMEOUT);
                if (isWaitForType) {
                    ShowVideo(mPosition);
                }
                break;

        }

        // The wait is consumed whether or not a replay happened, so one load replays at most one
        // show.
        StopWait(_type);
    }

    protected void OnNoFill(ShowData.PushType _type) {
        // 100 is far above MAX_FAIL_TIME_ALLOW, so a no-fill makes IsErrorMax true at once, until
        // OnLoaded resets the count to 0.
        GetStatus(_type).loadFailTimes = 100;

        StopWait(_type);
        OnInitlized(_type, false);
    }

    protected void WaitFor(ShowData.PushType _type) {
        // Requests that a show run as soon as OnLoaded arrives for this type. OnStart, OnLoaded,
        // OnError, OnCompletion, OnNoFill and OnSkip (for Video) all clear it.
        GetStatus(_type).isWaitForShow = true;
    }
    private boolean IsWait(ShowData.PushType _type) {
        return GetStatus(_type).isWaitForShow;
    }
    private void StopWait(ShowData.PushType _type) {
        GetStatus(_type).isWaitForShow = false;
    }

    public boolean IsErrorMax(ShowData.PushType _type) {
        // e.g. 2 failures return false and 3 return true; a no-fill's 100 also counts.
        return GetStatus(_type).loadFailTimes >= MAX_FAIL_TIME_ALLOW;
    }

    protected void OnClose(ShowData.PushType _type) {
        hasViewShown = false;
        if (mCallback != null) {
            mCallback.onClose(GetChannel(), _type);
        }
    }

    private Handler GetHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so every timeout and banner change runs on the main thread
            // whichever thread posted it. There is one handler per channel instance, so
            // removeMessages cancels only this channel's timers.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_INTI_VIDEO_TIME_OUT:
                            // arg1 holds the type value set by InitVideo, parsed back into the
                            // enum.
                            ShowData.PushType video_type = ShowData.PushType.Parse(msg.arg1);
                            GetStatus(video_type).isIntializedTimeout = true;

                            Logger.d("[InitAd]"+GetChannel().GetName() +" > "+video_type.name() + " 初始化超时");

                            // notify failure
                            OnInitlized(video_type, false);

                            // error log
                            AdController.getInstance().SendLog(GetChannel(), mPosition, video_type.name() + " Init Timeout(30s)");
                            break;
                        case MSG_HIDE_BANNER:
                            if (layout != null)
                                layout.setVisibility(View.GONE);
                            break;
                        case MSG_SHOW_BANNER:
                            if (layout != null)
                                layout.setVisibility(View.VISIBLE);
                            break;
                        case MSG_DESTROY_BANNER:
                            if (layout != null){
                                // Removes views added by any channel, then hides the container.
                                layout.removeAllViews();
                                layout.setVisibility(View.GONE);
                            }
                            // Runs on the channel that posted the destroy, which by now is no
                            // longer mCurrentBannerChannel.
                            OnDestroyBanner();
                            break;
                        case MSG_AD_LOAD_TIMEOUT:
                            // A load with neither OnStart nor OnLoaded in time counts as an error;
                            // if init was still pending, it also ends init as failed.
                            OnError(ShowData.PushType.AD, "加载超时");
                            StopWait(ShowData.PushType.AD);
                            break;
                        case MSG_REWARD_AD_LOAD_TIMEOUT:
                            OnError(ShowData.PushType.RewardAD, "加载超时");
                            StopWait(ShowData.PushType.RewardAD);

                            // A stale timeout from an older request does not hide the indicator
                            // for the channel now loading.
                            if (curLoadingForChannel == GetChannel()){
                                AdSDKApi.HideLoading();
                            }

                            break;
                        case MSG_VIDEO_LOAD_TIMEOUT:
                            OnError(ShowData.PushType.Video, "加载超时");
                            StopWait(ShowData.PushType.Video);

                            if (curLoadingForChannel == GetChannel()){
                                AdSDKApi.HideLoading();
                            }

                            break;
                        case MSG_INTI_AD_TIME_OUT:
                            ShowData.PushType ad_type = ShowData.PushType.Parse(msg.arg1);
                            // Reached only if OnInitlized has not run, since completing init
                            // removes this message first.
                            GetStatus(ad_type).isIntializedTimeout = true;

                            Logger.d("[InitAd]"+GetChannel().GetName() +" > "+ad_type.name() + " 初始化超时");

                            // notify failure
                            OnInitlized(ad_type, false);

                            // error log
                            AdController.getInstance().SendLog(GetChannel(), mPosition, ad_type.name() + " Init Timeout(30s)");
                            break;
                        case MSG_INTI_BANNER_TIME_OUT:
                            ShowData.PushType banner_type = ShowData.PushType.Parse(msg.arg1);
                            GetStatus(banner_type).isIntializedTimeout = true;

                            Logger.d("[InitAd]"+GetChannel().GetName() +" > "+banner_type.name() + " 初始化超时");

                            // notify failure
                            OnInitlized(banner_type, false);

                            // error log
                            AdController.getInstance().SendLog(GetChannel(), mPosition, banner_type.name() + " Init Timeout(30s)");
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Mutable per-type state whose public fields the base methods write directly.
     */
    public class ChannelStatus {
        public boolean isWaitForShow = false;
        public int loadFailTimes = 0;  //加载失败次数
        public boolean isInitializedSuccess = false; // 初始化成功
        public boolean isIntializedTimeout = false; // 初始化超时
        /**
         * Set once by OnInitlized and never reset here. Together with mIsIntializing, it decides
         * NeedInitialize.
         */
        public boolean mHasInited = false;
        public boolean mIsIntializing = false;

        public ChannelStatus() {
        }
    }

}
