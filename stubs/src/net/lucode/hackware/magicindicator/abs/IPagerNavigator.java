package net.lucode.hackware.magicindicator.abs;

/**
 * MagicIndicator's navigator: what the indicator forwards the pager's events to.
 */
public interface IPagerNavigator {


    /**
     * 当页面被滑动时回调
     * @param position 当前滑动的页面 下标
     * @param positionOffset 页面滑动时的偏移百分比
     * @param positionOffsetPixels 页面滑动是的偏移像素
     *
     * */
    void onPageScrolled(int position,float positionOffset,int positionOffsetPixels);

    /**
     * 当页面被选中时回调
     * @param position 选中的下标
     * */
    void onPageSelected(int position);

    /**
     * 页面的的滚动状态发生变化时回调
     * @param state 页面的滚动状态(静止 滚动 惯性滚动)
     * */

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is set on a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the MagicIndicator takes another navigator. */
    void onDetachFromMagicIndicator();

}
