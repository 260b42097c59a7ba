/*
 * Callback receiving the clicked View and its int position.
 */
package com.torteren.suimi.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
