package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in (see MagicIndicator): one title of the strip. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
