/*
 * Shows one of two fragments in the R.id.fragment container based on a stored "firstIn" flag. On
 * the first launch it shows PersonalCustomFragment and clears the flag; on later launches it shows
 * MyCustomFragment. Each fragment is created on first use and reused after that.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.fragment.MyCustomFragment;
import com.dalnetra.app.fragment.PersonalCustomFragment;
import com.dalnetra.app.util.SPUtils;

/**
 * 个人定制
 *
 */
public class PersonalCustomActivity extends BasicActivity {
    private Fragment choiceFragment;
    private Fragment curstomFragment;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_temp);

    // A missing key reads as true, so a fresh install counts as the first entry. The flag is saved
    // as false before switching, so the next launch gets the other fragment.
    boolean firstIn = (Boolean) SPUtils.get(this, "firstIn", true);
    if (firstIn) {
        SPUtils.put(this, "firstIn", false);
    }
    // 选择视图
    if (savedInstanceState == null) {
        // When the activity is recreated, the fragment manager restores the fragment that was
        // showing, so replacing it again is skipped.
        switchFragment(firstIn);
    }
}

    public void switchFragment(boolean isPersonCustom) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isPersonCustom) {
            if (choiceFragment == null)
                choiceFragment = new PersonalCustomFragment();
            transaction.replace(R.id.fragment, choiceFragment);
        } else {
            if (curstomFragment == null)
                curstomFragment = new MyCustomFragment();
            transaction.replace(R.id.fragment, curstomFragment);
        }
        // This commits even if the activity state was already saved, but the switch may then be
        // lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
