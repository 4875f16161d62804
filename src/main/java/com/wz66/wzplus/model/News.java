/*
 * Holds one page of a channel's news as a Content list; content stays null if the JSON omits it.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of a channel's news.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class News {
	private List<Content> content;

	public List<Content> getContent() {
		return content;
	}
}
