package com.dorsania.db.entity;

/**
 * 扫描的历史记录
 * Entity mapped to table "SCAN_HISTORY".
 */
public class ScanHistory {

    private Long id;
    private String productId;
    private Integer Count;
    private java.util.Date date;

    public ScanHistory() {
    }

    public ScanHistory(Long id) {
        this.id = id;
    }

    public ScanHistory(Long id, String productId, Integer Count, java.util.Date date) {
        this.id = id;
        this.productId = productId;
        this.Count = Count;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getCount() {
        return Count;
    }

    public void setCount(Integer Count) {
        this.Count = Count;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
