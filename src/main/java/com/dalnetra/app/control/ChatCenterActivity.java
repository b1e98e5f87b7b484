/*
 * Shows a contact screen with four rows. Two rows open an in-app chat through ActivityUtil.goChat,
 * passing fixed string arguments and this device's unique id. The other two rows dial a fixed
 * number through PhoneUtil.goPhone, and the activity is its own click listener, so onClick
 * dispatches on the clicked view's id.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.PhoneUtil;

public class ChatCenterActivity extends BasicActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_center);

        findViewById(R.id.ll_before_chat).setOnClickListener(this);
        findViewById(R.id.ll_after_service).setOnClickListener(this);
        findViewById(R.id.ll_phone_buy).setOnClickListener(this);
        findViewById(R.id.ll_after_service_phone_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chat branches return early. The two dial branches only set phoneNo and fall through
        // to the shared dial call below, while an unknown id returns without dialing.
        String phoneNo = "";
        int rid = v.getId();
        if (rid == R.id.ll_before_chat) {
            ActivityUtil.goChat(this, "87", "0", DeviceUtil.getUniqueId(getApplicationContext()), "0");
            return;
        } else if (rid == R.id.ll_after_service) {
            ActivityUtil
                    .goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
            return;
        } else if (rid == R.id.ll_phone_buy) {
            phoneNo = "400-0000-000";
        } else if (rid == R.id.ll_after_service_phone_call) {
            phoneNo = "020-00000000";
        } else {
            return;
        }
        PhoneUtil.goPhone(ChatCenterActivity.this, phoneNo);
    }
}
