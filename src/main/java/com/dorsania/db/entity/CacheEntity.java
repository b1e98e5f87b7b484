package com.dorsania.db.entity;

/**
 * 缓存项
 * Entity mapped to table "CACHE_ENTITY".
 */
public class CacheEntity {

    private Long id;
    private String cacheKey;

    public CacheEntity() {
    }

    public CacheEntity(Long id) {
        this.id = id;
    }

    public CacheEntity(Long id, String cacheKey) {
        this.id = id;
        this.cacheKey = cacheKey;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

}
