/*
 * Holds one news item as read from JSON, skipping unknown properties. Because it implements
 * Serializable, every field must stay serializable, including the Map instance behind attrImages.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * One news item of a list or a focus image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Content implements Serializable {
	private Integer id;
	private String title;
	private String smallImageUrl;
	private long publishedAt;
	private Map<String, String> attrImages;

	public Integer getId() {
		return id;
	}

	/**
	 * The setter takes an int, so it can't put the id back to null, while getId returns null when
	 * the JSON had no id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public long getPublishedAt() {
		return publishedAt;
	}

	public Map<String, String> getAttrImages() {
		return attrImages;
	}
}
