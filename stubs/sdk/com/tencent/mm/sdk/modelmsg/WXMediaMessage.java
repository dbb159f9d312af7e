/* WeChat SDK stand-in: a message with a media object. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;
}
