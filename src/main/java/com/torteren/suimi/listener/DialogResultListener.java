/*
 * Callback receiving a Dialog together with a String keyword.
 */
package com.torteren.suimi.listener;

import android.app.Dialog;

public interface DialogResultListener {
    void onInputConfirmed(Dialog dialog, String keyword);
}
