package com.dorsania.banner.entity;

import java.io.Serializable;

/**
 * One page of a LoopBanner: the picture it shows.
 */
public abstract class AbstractPagerData implements Serializable {

    public abstract String getImageUrl();
}
