package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.util.ShadowUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: the address list (the default first), editing an address with the server's checks, the new-address
 * screen's own checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class AddressTest {

    @Test
    public void addressListShowsTheUsersAddressesTheDefaultFirst() throws Exception {
        AccountTests.signIn();
        final Activity list = AccountTests.start("com.dalnetra.app.control.AddressListActivity");
        final ListView listView = (ListView) list.findViewById(R.id.slv);

        AccountTests.waitUntil("the addresses", () -> {
            ListAdapter adapter = listView.getAdapter();
            return adapter != null && adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 2;
        });
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);
        TextView first = (TextView) listView.getChildAt(listView.getHeaderViewsCount()).findViewById(R.id.tv_address_name);
        assertEquals("张三", first.getText().toString());
    }

    private static Intent edit(String addressId) {
        JsonObject stored = com.dorsania.wxj.config.TestApp.server().store().find("addresses", "AddressId", addressId);
        AddressEntity entity = new AddressEntity();
        entity.setAddressId(addressId);
        entity.setName(stored.get("Consignee").getAsString());
        entity.setNumber(stored.get("MobilePhone").getAsString());
        entity.setAddress(stored.get("Address").getAsString());
        entity.setProvinceId(stored.get("Province").getAsString());
        entity.setProvinceName(stored.get("ProvinceName").getAsString());
        entity.setCityId(stored.get("City").getAsString());
        entity.setCityName(stored.get("CityName").getAsString());
        entity.setAreaId(stored.get("Area").getAsString());
        entity.setAreaName(stored.get("AreaName").getAsString());
        entity.setStreetCode(stored.get("StreetCode").getAsString());
        entity.setStreet(stored.get("Street").getAsString());
        entity.setDefault(stored.get("IsDefault").getAsBoolean());
        Intent intent = new Intent();
        intent.putExtra("isEdit", true);
        intent.putExtra("addressEntity", entity);
        return intent;
    }

    @Test
    public void editedAddressIsCheckedBySeverAndSaved() throws Exception {
        AccountTests.signIn();
        final Activity edit = AccountTests.start("com.dalnetra.app.control.NewAddressActivity", edit("2")).get();
        ((EditText) edit.findViewById(R.id.et_number)).setText("1390013");
        edit.findViewById(R.id.btn_save).performClick();
        AccountTests.waitUntil("the refusal", () -> "收件人手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) edit.findViewById(R.id.et_number)).setText("13911112222");
        ((EditText) edit.findViewById(R.id.et_street)).setText("建国路8号");
        edit.findViewById(R.id.btn_save).performClick();
        final JsonObject stored = com.dorsania.wxj.config.TestApp.server().store().find("addresses", "AddressId", "2");
        AccountTests.waitUntil("the change", () -> "建国路8号".equals(stored.get("Address").getAsString()));
        assertEquals("13911112222", stored.get("MobilePhone").getAsString());
        assertEquals("北京市", stored.get("ProvinceName").getAsString());
    }

    @Test
    public void newAddressNeedsNameDetailAndRegionBeforeAnyRequest() throws Exception {
        AccountTests.signIn();
        Activity add = AccountTests.start("com.dalnetra.app.control.NewAddressActivity");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("收件人姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_number)).setText("13712345678");
        ((EditText) add.findViewById(R.id.et_street)).setText("天河路3号");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertEquals(2, AccountTests.store().getAsJsonArray("addresses").size());
    }
}
