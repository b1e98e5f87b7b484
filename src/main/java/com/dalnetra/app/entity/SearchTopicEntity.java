package com.dalnetra.app.entity;

import com.dorsania.banner.entity.AbstractPagerData;

/** A topic banner of the search results. */
public class SearchTopicEntity extends AbstractPagerData {

	private String regionId;
	private String regionName;
	private String regionUrl;
	private String imageUrl;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionUrl() {
		return regionUrl;
	}

	public void setRegionUrl(String regionUrl) {
		this.regionUrl = regionUrl;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
