/*
 * Serializable record of one download event, which DownloadThread attaches as the obj of each
 * Message it sends.
 */
package com.dalnetra.app.download;

import java.io.Serializable;

public class ProgressEntity implements Serializable {
    /**
     * START comes before the existence check, DOWNLOADING once per progress step, FINISH after the
     * rename, FAIL on an exception or a non-redirect status, MOVE with the redirect target in url,
     * and EXISTS when an existing file is kept.
     */
    public static final int STATE_START = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_FAIL = 4;
    public static final int STATE_MOVE = 5;
    public static final int STATE_EXISTS = 6;
    private static final long serialVersionUID = 1L;
    private int progress;
    private int state;
    private String dst;
    private String url;
    private boolean isOverWrite;
    /**
     * Hash code of the sending DownloadThread, equal to the message's what value.
     */
    private int hashCode;

    public String getDst() {
        return dst;
    }

    public int getHashCode() {
        return hashCode;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOverWrite() {
        return isOverWrite;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void setOverWrite(boolean isOverWrite) {
        this.isOverWrite = isOverWrite;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
