/*
 * Callback receiving the long-pressed View and its int position.
 */
package com.torteren.suimi.listener;

import android.view.View;

/**
 * 功能描述：列表item长按回调
 */
public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
