package com.dorsania.productdetail;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface BaseContract {

    interface BaseView<T> {

        /**
         * Base views call this in onCreate to fill their presenter field.
         */
        T getPresenter();
    }

    interface BasePresenter {

        void start();
    }
}
