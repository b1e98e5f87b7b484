/*
 * Base activity for presenter-backed views: after the platform onCreate, it stores the subclass's
 * getPresenter result, checked by Preconditions.checkNotNull, in the public presenter field.
 */
package com.dorsania.productdetail;

import android.app.Activity;
import android.os.Bundle;

import com.dorsania.productdetail.util.Preconditions;

public abstract class BaseActivity<T> extends Activity implements BaseContract.BaseView<T> {

    public T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = Preconditions.checkNotNull(getPresenter());
    }
    
}
