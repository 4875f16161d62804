/*
 * Holds one item's title, publish time and body from JSON; publishedAt is a primitive long, so a
 * missing value reads as 0, not null.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A news item with its body (html).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsDetail {
	private String title;
	private long publishedAt;
	private String content;

	public String getTitle() {
		return title;
	}

	public long getPublishedAt() {
		return publishedAt;
	}

	public String getContent() {
		return content;
	}
}
