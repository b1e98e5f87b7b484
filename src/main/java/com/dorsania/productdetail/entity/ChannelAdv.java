/*
 * Serializable channel advertisement made of a channel code, image URL, target URL, HTML fragment,
 * video info and a list of styled text links. All six fields are private with plain accessors,
 * while each AdvLink exposes only public fields. toString renders the whole tree for logging.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 渠道广告实体
 */
public class ChannelAdv implements Serializable {

    /**
     * WebChannelCode : 测试渠道
     * ImgUrl : http://xxx/img_adv
     * Url : http://xxx/adv
     * Html : <div></div>
     * AdvLink : [{"BackgroundColor":"eb7b0c","FontColor":"eb7b0c","Text":"测试<ab>xx</ab>2<dd>","Link":"..."}]
     * VideoInfo : {}
     */


    private String WebChannelCode;
    private String ImgUrl;
    private String Url;
    private String Html;
    /**
     * The field name matches its type name; in type positions inside this class the name still
     * resolves to the type.
     */
    private VideoInfo VideoInfo;
    private List<AdvLink> AdvLink;


    public List<AdvLink> getAdvLink() {
        return AdvLink;
    }


    public String getHtml() {
        return Html;
    }


    public String getImgUrl() {
        return ImgUrl;
    }

    public String getUrl() {
        return Url;
    }

    public VideoInfo getVideoInfo() {
        return VideoInfo;
    }

    public String getWebChannelCode() {
        return WebChannelCode;
    }

    public void setAdvLink(List<AdvLink> advLink) {
        AdvLink = advLink;
    }



    public void setHtml(String html) {
        Html = html;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        VideoInfo = videoInfo;
    }

    public void setWebChannelCode(String webChannelCode) {
        WebChannelCode = webChannelCode;
    }


    @Override
    public String toString() {
        // Null fields print as null. The list prints through AdvLink's toString, which is not
        // overridden here, so each element appears as its class name and hash.
        return "ChannelAdv{" +
                "WebChannelCode='" + WebChannelCode + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", Url='" + Url + '\'' +
                ", Html='" + Html + '\'' +
                ", AdvLink=" + AdvLink +
                ", VideoInfo=" + VideoInfo +
                '}';
    }

    /**
     * Static, nested and serializable, with public fields and no accessors, so it is filled and
     * read directly.
     */
    public static class AdvLink implements Serializable {
        /**
         * BackgroundColor : eb7b0c
         * FontColor : eb7b0c
         * Text : 测试<ab>xx</ab>2<dd>
         */

        public String BackgroundColor;
        public String FontColor;
        public String Text;
        public String Link;
    }

}
