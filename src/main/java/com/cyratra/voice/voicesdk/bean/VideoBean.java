/*
 * Holds a video result's actor, keyword, name and subcategory as raw strings alongside Result's
 * shared fields; nothing here fills or checks them.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Video bean object
 */
public class VideoBean extends Result {
	private String actor;
	private String keyword;
	private String name;
	private String subCategory;

	public String getActor() {
		return actor;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getName() {
		return name;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	@Override
	public String toString() {
		// Shows only the four video fields, keyword first, with unset ones printed as null;
		// inherited Result fields are omitted.
		return "VideoBean{" +
				"keyword='" + keyword + '\'' +
				", subCategory='" + subCategory + '\'' +
				", name='" + name + '\'' +
				", actor='" + actor + '\'' +
				'}';
	}
}
