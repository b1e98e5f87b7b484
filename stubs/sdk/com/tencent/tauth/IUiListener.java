/* Stand-in for the QQ open SDK (not served by any registry): a sign-in and share service answered as a user who cancelled; nothing is signed in. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
