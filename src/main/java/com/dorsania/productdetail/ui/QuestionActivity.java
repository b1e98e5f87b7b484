/*
 * Hosts the screen for asking a question about a product. It reads the optional "productId" and
 * "kzone" extras from the launching intent, keeping an empty id and the default zone when they are
 * absent. It passes both as arguments to a NewQuestionFragment placed in the content container.
 * When the screen pauses, it closes the toolbar's popup.
 */
package com.dorsania.productdetail.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorsania.productdetail.ui.fragment.NewQuestionFragment;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;

public class QuestionActivity extends BasicActivity implements View.OnClickListener{

    private KadToolBar mToolBar;


    private String productId="";
    /**
     * Default zone, used whenever the launching intent carries no "kzone" extra.
     */
    private String kzone="chat_in_product";
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_question);
        try {
            if(getIntent().hasExtra("productId")){
                productId=getIntent().getStringExtra("productId");
            }
            if(getIntent().hasExtra("kzone")){
                kzone=getIntent().getStringExtra("kzone");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle agrs = new Bundle();
        agrs.putString("productId",productId);
        agrs.putString("kzone",kzone);
        Fragment fragment = new NewQuestionFragment();
        fragment.setArguments(agrs);
        // Only on first creation; after a recreation the fragment manager restores the earlier
        // fragment, and replacing it here would discard that restored instance and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.module_ll_content,fragment)
                    .commitAllowingStateLoss();
        }

        mToolBar=(KadToolBar)findViewById(R.id.toolbar_activity_question);

    }



    @Override
    protected void onPause() {
        super.onPause();
        // findViewById may have returned null if the layout lacks the toolbar id, so the popup is
        // dismissed only when a toolbar was found.
        if (this.mToolBar != null) {
            this.mToolBar.dismissMorePop();
        }
    }
}
