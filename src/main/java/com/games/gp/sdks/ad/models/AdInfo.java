/*
 * Holds one parsed ad_detail entry, filled in through its setters. GetChannel turns the entry's
 * name into a ChannelType.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;

/**
 * One ad_detail entry of a placement: 名称_顺序或概率_最大次数.
 */
public class AdInfo {

	private String name = "";
	private int orderOrRate = 0;
	private int maxTimes = 0;

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderOrRate(int orderOrRate) {
		this.orderOrRate = orderOrRate;
	}

	public void setMaxTimes(int maxTimes) {
		this.maxTimes = maxTimes;
	}

	/**
	 * The channel whose name is this entry's name, else Null.
	 */
	public ChannelType GetChannel() {
		// The match uses equals on the enum name, so it is case-sensitive. A name such as admob
		// matches no constant and falls through to Null instead of raising an error.
		for (ChannelType channel : ChannelType.values()) {
			if (channel.GetName().equals(name)) {
				return channel;
			}
		}
		return ChannelType.Null;
	}
}
