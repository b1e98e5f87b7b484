package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码：手机号绑定了多个账号时选择其中一个，再去设置新密码。
 * Reads "accounts", "phone" and "code" from RetrievePasswordActivity and hands the chosen account on
 * to RetrievePasswordResultActivity.
 */
public class AccountChooseActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	private ArrayList<UserInfoEntity> accounts;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_choose);
		accounts = (ArrayList<UserInfoEntity>) getIntent().getSerializableExtra("accounts");
		if (accounts == null) {
			accounts = new ArrayList<UserInfoEntity>();
		}
		List<String> names = new ArrayList<String>();
		for (UserInfoEntity account : accounts) {
			names.add(account.getLoginName());
		}
		ListView listView = (ListView) findViewById(R.id.lv_accounts);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfoEntity account = accounts.get(position);
		Intent intent = new Intent(this, RetrievePasswordResultActivity.class);
		intent.putExtra("phone", getIntent().getStringExtra("phone"));
		intent.putExtra("code", getIntent().getStringExtra("code"));
		intent.putExtra("account", account.getLoginName());
		intent.putExtra("cusCode", account.getCusCode());
		startActivity(intent);
		finish();
	}
}
