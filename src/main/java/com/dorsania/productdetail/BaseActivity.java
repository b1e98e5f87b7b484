package com.dorsania.productdetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.dorsania.productdetail.util.Preconditions;

public abstract class BaseActivity<T> extends Activity implements BaseContract.BaseView<T> {

    public T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Filled from the subclass's getPresenter(), which must return a presenter at this point.
        presenter = Preconditions.checkNotNull(getPresenter());
    }
    
}
