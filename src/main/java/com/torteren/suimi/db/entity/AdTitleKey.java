package com.torteren.suimi.db.entity;

/**
 * DbManager updates title_key with no WHERE clause, so every row in this table always holds the
 * same keyword.
 */
@org.a.d.a.b_2(name = "tab_ad_title_key")
public class AdTitleKey{
    @org.a.d.a.a_2(fk = true, isId = true, name = "id")
    private int id;

    @org.a.d.a.a_2(name = "title_key")
    private String titleKey;


    public String getTitleKey() {
        return titleKey;
    }

    @Override
    public String toString() {
        return "Tab_AdTitleKey{" +
                "id=" + id +
                ", title_key='" + titleKey + '\'' +
                '}';
    }
}
