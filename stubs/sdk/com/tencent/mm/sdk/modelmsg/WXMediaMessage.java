/* Stand-in for the WeChat open SDK (not served by any registry): WeChat is taken as not installed; requests are not sent and a response says the user cancelled. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** what a message carries: text, image or web page */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
