package com.dorsania.db.entity;

/**
 * 搜索历史
 * Entity mapped to table "HISTORY_TAB".
 */
public class HistoryTab {

    private Long id;
    private String content;
    private java.util.Date date;

    public HistoryTab() {
    }

    public HistoryTab(Long id) {
        this.id = id;
    }

    public HistoryTab(Long id, String content, java.util.Date date) {
        this.id = id;
        this.content = content;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
