/* Stand-in for QQ Connect (com.tencent.tauth, not served): the result listener of a QQ call. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
