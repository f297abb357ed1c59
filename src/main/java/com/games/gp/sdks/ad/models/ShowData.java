/*
 * Holds one ad slot's settings and fills them from a JSON object. Parse reads the scalar fields
 * with defaults and splits channel_id on '|'. Each ad_detail entry becomes an AdInfo, and that
 * entry's channel is registered with ChannelManager under the slot's ad type. Any exception is
 * logged and stops parsing, but fields already set stay in place.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowData {

	private int id;
	private PopType mPopType;
	private PushType type;
	private float adPrice;
	private ArrayList<String> channels = null;
	private boolean display = true;
	private ArrayList<AdInfo> adInfos;
	
	public enum PopType {
		概率, 顺序
	}
	
	public enum PushType {
		Null(-1),
		AD(0),
		Video(1),
		Banner(2),
		RewardAD(3);
		
		public int value = 0;
		private PushType(int _value) {
			this.value = _value;
		}
		
		/**
		 * Codes 0 to 3 map to their constants; any other code, such as 7 or -1, yields Null.
		 */
		public static PushType Parse(int type) {
			return type == 0 ? AD : 
				type == 1 ? Video :
					type == 2 ? Banner : 
						type == 3 ? RewardAD : 
							Null;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PopType getPopType() {
		return mPopType;
	}

	/**
	 * 0 selects 概率; every other value, including negatives, selects 顺序.
	 */
	private void setPopType(int _type) {
		if (_type == 0) {
			mPopType = PopType.概率;
		} else {
			mPopType = PopType.顺序;
		}
	}

	public PushType getType() {
		return type;
	}

	public void setType(int _type) {
		type = PushType.Parse(_type);
	}
	
	public void setChannels(ArrayList<String> _channels) {
		// Copies into a fresh list that replaces any earlier channels, so later changes to the
		// caller's list don't show here.
		channels = new ArrayList<String>();
		channels.addAll(_channels);
	}

	public void setDisplay(int _display) {
		// Only positive values enable display; Parse passes 1 when the key is absent, so display
		// defaults to on.
		display = _display > 0;
	}

	public ArrayList<AdInfo> getAdInfos() {
		return adInfos;
	}

	public void setAdInfos(ArrayList<AdInfo> adInfos) {
		this.adInfos = adInfos;
	}


	public float getAdPrice() {
		return adPrice;
	}

	public void setAdPrice(float adPrice) {
		this.adPrice = adPrice;
	}

	public void Parse(JSONObject json) {

		try {

			setId(JsonUtils.GetInt(json, "id", 0));

			setPopType(JsonUtils.GetInt(json, "pop_type", 0));

			// The type must be set before ad_detail is read, since the channel registration below
			// branches on getType().
			setType(JsonUtils.GetInt(json, "ad_type", 0));

			setAdPrice(JsonUtils.GetFloat(json, "ad_price", 0));
			
			if (json.has("channel_id")) {
				String channelStr = json.getString("channel_id");
				if (!"".equals(channelStr)) {
					// The pipe is escaped because split takes a regex; "a|b" gives [a, b].
					String[] channels = channelStr.split("\\|");
					if (channels != null && channels.length != 0) {
						ArrayList<String> channelList = new ArrayList<String>();

						for (int i = 0; i < channels.length; i++) {
							channelList.add(channels[i]);
						}
						setChannels(channelList);
					}
				}
			}

			setDisplay(JsonUtils.GetInt(json, "display", 1));

			if (json.has("ad_detail")) {
				JSONArray adArray = json.getJSONArray("ad_detail");
				if (adArray != null && adArray.length() > 0) {

					ArrayList<AdInfo> adInfoList = new ArrayList<AdInfo>();

					for (int i = 0; i < adArray.length(); i++) {

						String adDetail = adArray.getString(i);

						// Entries without an underscore are skipped and produce no AdInfo.
						if (adDetail.contains("_")) {

							AdInfo adInfo = new AdInfo();
							adInfoList.add(adInfo);

							// 格式: 名称_顺序或概率_最大次数
							String[] _infos = adDetail.split("_");
							if (_infos.length >= 3) {
								adInfo.setName(_infos[0]);
								// A non-numeric part throws here; the outer catch then ends
								// parsing, so adInfos is not set by this call.
								adInfo.setOrderOrRate(Integer.parseInt(_infos[1]));
								adInfo.setMaxTimes(Integer.parseInt(_infos[2]));
								
								if (getType() == PushType.Video) {
									ChannelManager.AddChannel(PushType.Video, adInfo.GetChannel());
								}
								else if (getType() == PushType.AD || getType() == PushType.RewardAD) {
									ChannelManager.AddChannel(PushType.AD, adInfo.GetChannel());
								}
								else if (getType() == PushType.Banner) {
									ChannelManager.AddChannel(PushType.Banner, adInfo.GetChannel());
								}
							}

						}

					}

					setAdInfos(adInfoList);
				}

			}

		} catch (Exception e) {
			Logger.e(e.getMessage());
			e.printStackTrace();
		}
	}

}
