/*
 * Lazy-loading fragment base that fills its presenter from getPresenter in onCreate, unless a
 * presenter was already assigned, before calling the parent onCreate.
 */
package com.dorsania.productdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorsania.productdetail.util.Preconditions;

public abstract class BaseFragment<T> extends BasePageFragment implements BaseContract.BaseView<T> {

    public T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = Preconditions.checkNotNull(getPresenter());
        }
        super.onCreate(savedInstanceState);
    }

}
