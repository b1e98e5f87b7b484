/*
 * Shows one product picked at random from the list of RecommendProductEntity passed in the
 * "entityList" intent extra, with its name, slogan and image. initView reads the extra, picks an
 * entry and keeps its product id. onClick later uses that id to open the product detail page. The
 * back and result buttons both just close the screen.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.RecommendProductEntity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;

import java.util.List;
import java.util.Random;

public class ProductDialogActivity extends BasicActivity implements View.OnClickListener {
    private SimpleDraweeView productPic;
    private TextView productName;
    private TextView tvSlogan;
    private List<RecommendProductEntity> entityList;
    private String productId;

    private void gotoResult() {
        Intent intent = new Intent(this, BMIResultActivity.class);
        startActivity(intent);
        finish();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_title)).setText("摇一摇");
        productPic = (SimpleDraweeView) findViewById(R.id.iv_product_pic);
        productName = (TextView) findViewById(R.id.tv_product_name);
        tvSlogan = (TextView) findViewById(R.id.tv_slogan);
        findViewById(R.id.btn_goto_product).setOnClickListener(this);
        findViewById(R.id.btn_goto_result).setOnClickListener(this);

        // If the extra is absent, entityList stays null and nothing is picked. The views keep
        // their layout defaults and productId stays null.
        if (TextUtil.notNull(getIntent())) {
            if (TextUtil.notNull(getIntent().getSerializableExtra("entityList")))
                entityList = (List<RecommendProductEntity>) getIntent().getSerializableExtra("entityList");
        }
        if (TextUtil.notNull(entityList) && entityList.size() > 0) {
            // nextInt(size) returns a value from 0 to size - 1, so for a list of 3 the index is 0,
            // 1 or 2. The size check above matters because nextInt throws on 0.
            int index = new Random().nextInt(entityList.size()) + 0;
            productName.setText(entityList.get(index).getProductName());
            tvSlogan.setText(entityList.get(index).getSlogan());
            productId = entityList.get(index).getProductId();
            try {
                // If building or parsing the image URL throws, the view falls back to the
                // user_icon drawable as its background.
                productPic.setImageURI(Uri.parse(URLUtil.handleImageUrl(entityList.get(index).getUrl())));
            } catch (Exception e) {
                productPic.setBackgroundResource(R.drawable.user_icon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // Both buttons fall through to the same finish call.
            case R.id.btn_goto_result:
                finish();
                break;
            case R.id.btn_goto_product:
                // An empty or null productId means no product was picked, so the button does
                // nothing.
                if (!TextUtil.isEmpty(productId)) {
                    ActivityUtil.goProductDetailActivity(this, productId);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product);
        initView();
    }
}
