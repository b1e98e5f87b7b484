/*
 * Holds a video's title, link and picture as strings, with plain accessors and a toString for
 * logging.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable{
    private String VideoTitle, VideoUrl, VideoPic;

    public String getVideoPic() {
        return VideoPic;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoPic(String videoPic) {
        VideoPic = videoPic;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    /**
     * Includes all three fields in quotes; a null field is printed as 'null'.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "VideoTitle='" + VideoTitle + '\'' +
                ", VideoUrl='" + VideoUrl + '\'' +
                ", VideoPic='" + VideoPic + '\'' +
                '}';
    }
}
