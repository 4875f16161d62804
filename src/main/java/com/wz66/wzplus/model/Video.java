/*
 * Holds one page of videos as read from JSON. Each entry is a VideoContent, which carries its own
 * ignore-unknown annotation because the outer class's annotation doesn't apply to the nested type.
 */
package com.wz66.wzplus.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One page of videos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Video {
	private List<VideoContent> content;

	public List<VideoContent> getContent() {
		return content;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VideoContent implements Serializable {
		private Integer id;
		private String title;
		private String videoName;
		private String smallImageUrl;
		private String redirectUrl;

		public Integer getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getVideoName() {
			return videoName;
		}

		public String getSmallImageUrl() {
			return smallImageUrl;
		}

		public String getRedirectUrl() {
			return redirectUrl;
		}
	}
}
