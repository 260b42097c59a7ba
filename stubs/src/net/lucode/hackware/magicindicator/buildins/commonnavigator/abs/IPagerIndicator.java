package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** Stand-in (see MagicIndicator): what marks the selected title. */
public interface IPagerIndicator {
    /** The selected title: the indicator marks it. */
    void onPageSelected(View title);
}
