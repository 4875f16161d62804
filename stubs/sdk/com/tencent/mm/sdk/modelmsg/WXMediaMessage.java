// Stand-in for the WeChat Open SDK (libammsdk, com.tencent.mm.sdk): the jar with this package is not
// served by Maven Central (the served opensdk uses com.tencent.mm.opensdk). Nothing goes over the network.
package com.tencent.mm.sdk.modelmsg;

/** Stand-in: a message to share on WeChat. */
public class WXMediaMessage {
	/** The content object of a message (web page, ...). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject object) {
		mediaObject = object;
	}
}
