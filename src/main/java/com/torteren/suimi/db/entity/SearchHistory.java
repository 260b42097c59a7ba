/*
 * Maps one row of tab_search_history for the xUtils database: an id, the text and when it was
 * searched.
 */
package com.torteren.suimi.db.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One searched text. DbManager keeps each text once and lists them newest first by id.
 */
@Table(name = "tab_search_history")
public class SearchHistory {
    /**
     * The database assigns the id on insert; there is no setter, so until then it stays 0.
     */
    @Column(autoGen = true, isId = true, name = "id")
    private int id;

    @Column(name = "searchText")
    private String searchText;

    @Column(name = "searchTime")
    private long searchTime;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
