/*
 * A TextView used as one tab title in MagicIndicator's CommonNavigator. The navigator calls
 * onSelected and onDeselected, and the view switches colour and scale at once, with no animation.
 * The index and totalCount arguments are ignored.
 */
package com.torteren.suimi.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A channel title of the indicator: the normal colour, or the selected colour and a larger scale
 * when its page is selected.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Scales both axes by 20% around the view's pivot, which is its centre by default. The layout
     * size does not change, so neighbouring titles need room for the enlarged text.
     */
    private static final float SELECTED_SCALE = 1.2f;

    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Unlike setNormalColor, this does not repaint; the colour is first used at the next
     * onSelected. Until it is set, the value is 0, a fully transparent colour.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(SELECTED_SCALE);
        setScaleY(SELECTED_SCALE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(1f);
        setScaleY(1f);
    }
}
