/*
 * Shows the product category screen by inflating its layout; it keeps no state and adds no
 * behaviour of its own.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 商品分类页面
 */
public class CategoryActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

    }

}
