package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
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
 * The address list (the default first), a new address with its region picked level by level from the
 * server's regions, editing an address with the server's checks, the new-address screen's own checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class AddressTest {

    @Test
    public void addressListShowsTheDefaultFirstAndDeletingItMakesTheOtherTheDefault() throws Exception {
        AccountTests.signIn();
        final Activity list = AccountTests.start("com.dalnetra.app.control.AddressListActivity");
        final ListView listView = (ListView) list.findViewById(R.id.slv);

        AccountTests.waitUntil("the addresses", () -> {
            ListAdapter adapter = listView.getAdapter();
            return adapter != null && adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 2;
        });
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 1920);
        View firstRow = listView.getChildAt(listView.getHeaderViewsCount());
        TextView first = (TextView) firstRow.findViewById(R.id.tv_address_name);
        assertEquals("张三", first.getText().toString());

        // deleting the default address (after the app's confirm window) makes the other one the default
        firstRow.findViewById(R.id.ll_delete_layout).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_comfirm).performClick();
        final com.google.gson.JsonArray addresses = AccountTests.store().getAsJsonArray("addresses");
        AccountTests.waitUntil("the delete", () -> addresses.size() == 1);
        assertEquals("2", addresses.get(0).getAsJsonObject().get("AddressId").getAsString());
        assertEquals(true, addresses.get(0).getAsJsonObject().get("IsDefault").getAsBoolean());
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
        // the screen's own checks tell in the middle of the screen
        assertEquals(android.view.Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_number)).setText("13712345678");
        ((EditText) add.findViewById(R.id.et_street)).setText("天河路3号");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        AccountTests.settle();
        assertEquals(2, AccountTests.store().getAsJsonArray("addresses").size());
    }

    /** The row (the list item showing this text) in the region picker's lists, or null. */
    static View row(View view, String text) {
        if (view instanceof TextView && view.getId() == R.id.tv_simple_text && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row as a finger meets it: on the picker's page shown at rest, once the last tap's answer
     * has turned the pages (the pager's slide runs on the screen's frames, which the host leaves
     * undrawn, so they are run here); else null.
     */
    static View restingRow(DialogFragment picker, String text) {
        if (picker.getDialog() == null) {
            return null;
        }
        View decor = picker.getDialog().getWindow().getDecorView();
        ViewGroup pages = (ViewGroup) decor.findViewById(R.id.view_pager_content);
        pages.computeScroll();
        View row = row(decor, text);
        View page = row;
        while (page != null && page.getParent() != pages) {
            page = (View) page.getParent();
        }
        return page != null && page.getLeft() == pages.getScrollX() ? row : null;
    }

    @Test
    public void newAddressGetsItsRegionFromThePickerLevelByLevel() throws Exception {
        AccountTests.signIn();
        final Activity add = AccountTests.start("com.dalnetra.app.control.NewAddressActivity");
        add.findViewById(R.id.ll_choose_province).performClick();
        final android.support.v4.app.FragmentManager fragments = ((FragmentActivity) add).getSupportFragmentManager();
        AccountTests.waitUntil("the picker", () -> fragments.findFragmentByTag("CommonAddressSelectorDialogFragment") != null);
        final DialogFragment picker = (DialogFragment) fragments.findFragmentByTag("CommonAddressSelectorDialogFragment");

        for (final String name : new String[]{"广东省", "深圳市", "南山区", "粤海街道"}) {
            AccountTests.waitUntil(name, () -> restingRow(picker, name) != null);
            restingRow(picker, name).performClick();
        }
        final TextView region = (TextView) add.findViewById(R.id.tv_province);
        AccountTests.waitUntil("the region", () -> "广东省深圳市南山区粤海街道".equals(region.getText().toString()));

        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_number)).setText("13712345678");
        ((EditText) add.findViewById(R.id.et_street)).setText("科技园路9号");
        add.findViewById(R.id.btn_save).performClick();
        final com.google.gson.JsonArray addresses = AccountTests.store().getAsJsonArray("addresses");
        AccountTests.waitUntil("the new address", () -> addresses.size() == 3);
        JsonObject added = addresses.get(2).getAsJsonObject();
        assertEquals("王五", added.get("Consignee").getAsString());
        assertEquals("440305", added.get("Area").getAsString());
        assertEquals("粤海街道", added.get("Street").getAsString());
    }

    @Test
    public void aCityWithNoAreasPickedForAnAddressClearsItsOldAreaAndStreet() throws Exception {
        AccountTests.signIn();
        final Activity edit = AccountTests.start("com.dalnetra.app.control.NewAddressActivity", edit("1")).get();
        edit.findViewById(R.id.ll_choose_province).performClick();
        final android.support.v4.app.FragmentManager fragments = ((FragmentActivity) edit).getSupportFragmentManager();
        AccountTests.waitUntil("the picker", () -> fragments.findFragmentByTag("CommonAddressSelectorDialogFragment") != null);
        final DialogFragment picker = (DialogFragment) fragments.findFragmentByTag("CommonAddressSelectorDialogFragment");
        AccountTests.waitUntil("the cities", () -> row(picker.getDialog().getWindow().getDecorView(), "东莞市") != null);
        // the city's tab, then 东莞市, which has no areas
        assertTrue(com.dalnetra.app.StartApp.touch(com.dalnetra.app.StartApp.find((View) picker.getDialog().findViewById(R.id.tab_content_head), "深圳市")));
        AccountTests.waitUntil("the city's page", () -> restingRow(picker, "东莞市") != null);
        restingRow(picker, "东莞市").performClick();
        final TextView region = (TextView) edit.findViewById(R.id.tv_province);
        AccountTests.waitUntil("the region", () -> "广东省东莞市".equals(region.getText().toString()));

        edit.findViewById(R.id.btn_save).performClick();
        final JsonObject stored = com.dorsania.wxj.config.TestApp.server().store().find("addresses", "AddressId", "1");
        AccountTests.waitUntil("the change", () -> "东莞市".equals(stored.get("CityName").getAsString()));
        assertEquals("", stored.get("Area").getAsString());
        assertEquals("", stored.get("StreetCode").getAsString());
    }
}
