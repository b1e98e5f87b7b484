/*
 * Holds one small health or service item: identifiers, type, title, content and image addresses,
 * progress and reminder states, timing values and a list of ArticleBean entries. Every scalar is a
 * String, including counts and day totals, so callers must parse these before any arithmetic.
 * toString prints every field, and prints the list through ArrayList's own toString.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小健康，小服务实体
 *
 */
public class TinyHealthBean implements Serializable {
    /**
     * Fixed serialization version, kept so that stored instances stay readable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String contentUrl;
    private String title;
    private String finishstatus;
    /**
     * A string rather than a number, so "" or a non-numeric value must be handled by the caller
     * before parsing.
     */
    private String num;
    private String addstate;
    private String remindstate;
    private String time;
    private String period;
    /**
     * Also a string, so a value such as "7" must be passed to Integer.parseInt before it can be
     * compared or summed.
     */
    private String insistday;
    private String userid;
    private String imageUrl;
    private String latelytime;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
     * Serializing this bean also serializes the list, which requires every ArticleBean element to
     * be serializable.
     */
    private ArrayList<ArticleBean> articlelist;


    public String getAddstate() {
        return addstate;
    }

    public ArrayList<ArticleBean> getArticlelist() {
        return articlelist;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getFinishstatus() {
        return finishstatus;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInsistday() {
        return insistday;
    }

    public String getLatelytime() {
        return latelytime;
    }

    public String getNum() {
        return num;
    }

    public String getPeriod() {
        return period;
    }

    public String getRemindstate() {
        return remindstate;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddstate(String addstate) {
        this.addstate = addstate;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are visible here.
     */
    public void setArticlelist(ArrayList<ArticleBean> articlelist) {
        this.articlelist = articlelist;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setFinishstatus(String finishstatus) {
        this.finishstatus = finishstatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInsistday(String insistday) {
        this.insistday = insistday;
    }

    public void setLatelytime(String latelytime) {
        this.latelytime = latelytime;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRemindstate(String remindstate) {
        this.remindstate = remindstate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order. A null list prints as "null"; otherwise
        // each article appears through its own toString.
        return "TinyHealthBean [id=" + id + ", type=" + type + ", contentUrl=" + contentUrl + ", title=" + title + ", finishstatus=" + finishstatus + ", num=" + num + ", addstate=" + addstate + ", remindstate=" + remindstate + ", time=" + time + ", period=" + period + ", insistday=" + insistday + ", userid=" + userid + ", imageUrl=" + imageUrl + ", latelytime=" + latelytime + ", articlelist=" + articlelist + "]";
    }


}
