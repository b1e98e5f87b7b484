package com.dorsania.db.entity;

/**
 * 消息
 * Entity mapped to table "MESSAGE".
 */
public class Message {

    private Long id;
    private java.util.Date date;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public Message(Long id, java.util.Date date) {
        this.id = id;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
