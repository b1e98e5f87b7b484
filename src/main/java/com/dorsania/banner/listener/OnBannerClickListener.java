package com.dorsania.banner.listener;

import com.dorsania.banner.entity.AbstractPagerData;

public interface OnBannerClickListener {
    void OnBannerClick(AbstractPagerData data);
}
