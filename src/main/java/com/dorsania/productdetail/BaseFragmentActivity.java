/*
 * FragmentActivity base that sets its presenter from getPresenter before super.onCreate runs, so
 * code triggered by the parent onCreate can already use it; a presenter assigned earlier is kept.
 */
package com.dorsania.productdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.dorsania.productdetail.util.Preconditions;

public abstract class BaseFragmentActivity<T> extends FragmentActivity implements BaseContract.BaseView<T> {

    public T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = Preconditions.checkNotNull(getPresenter());
        }
        super.onCreate(savedInstanceState);
    }

}
