/*
 * Holds one channel as read from JSON, skipping unknown properties; with no setters, its values
 * are only read back through the getters.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A news channel (tab) or a discovery channel (grid cell).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel {
	private Integer id;
	private String name;
	private String number;
	private String smallImageUrl;
	private String redirectUrl;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
