/*
 * Holds one page of products from JSON as a list of Content; the list stays null when the JSON has
 * no content field.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of the aigou products.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Items {
	private List<Content> content;

	public List<Content> getContent() {
		return content;
	}
}
