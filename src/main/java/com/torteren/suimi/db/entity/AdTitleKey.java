package com.torteren.suimi.db.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * DbManager updates title_key with no WHERE clause, so every row in this table always holds the
 * same keyword.
 */
@Table(name = "tab_ad_title_key")
public class AdTitleKey{
    @Column(autoGen = true, isId = true, name = "id")
    private int id;

    @Column(name = "title_key")
    private String titleKey;


    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    @Override
    public String toString() {
        return "Tab_AdTitleKey{" +
                "id=" + id +
                ", title_key='" + titleKey + '\'' +
                '}';
    }
}
