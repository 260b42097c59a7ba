/*
 * Data access over the single xUtils database from DbConfig, covering the block keyword, the daily
 * foreground-time total and a search history. Most queries are raw SQL with values inlined as
 * quoted literals after escapeSql, while search-history deletes use WhereBuilder. Each DbException
 * is caught and printed. Methods then fall back to false, null, 0, an empty list or -1, and void
 * ones just stop. The class shares its simple name with org.xutils.DbManager, so the library type
 * is written fully qualified.
 */
package com.torteren.suimi.db.manager;

import android.util.Log;

import com.torteren.suimi.db.DbConfig;
import com.torteren.suimi.db.entity.AdTitleKey;
import com.torteren.suimi.db.entity.SearchHistory;
import com.torteren.suimi.db.entity.TodayReadTime;
import com.torteren.suimi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * 数据库管理类
 * */
public class DbManager {

    private static DbManager instance;
    /**
     * Static, and taken from DbConfig when the singleton is built; null if opening the database
     * failed.
     */
    private static org.xutils.DbManager db;

    private final String TAG = "JkdDBManager";

    public static DbManager getInstance(){
        if(instance == null){
            instance = new DbManager();
        }
        return instance;
    }
    private DbManager(){
        db = DbConfig.getInstance().getDatabase();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a quoted literal: it's becomes
        // it''s. Null passes through, and string concatenation then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public Boolean hasTable(Class clazz){
        boolean flag = false;
        try {
            // A failed lookup counts as no table.
            flag = db.getTable(clazz).tableIsExists();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 保存屏蔽关键词
     * @param string 关键词
     * */
    public void saveBlockKeyword(String string){
        // With no table yet, the first row is saved as an entity. Once the table exists, the
        // update rewrites title_key on every row instead of adding a row.
        if(!hasTable(AdTitleKey.class)){
            AdTitleKey adTitleKey = new AdTitleKey();
            adTitleKey.setTitleKey(string);

            try {
                db.save(adTitleKey);
                Log.i(TAG, "保存 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {

            try {
                String sql = "update tab_ad_title_key set title_key = '"+escapeSql(string) + "'";
                SqlInfo sqlInfo = new SqlInfo(sql);
                db.execNonQuery(sqlInfo);
                Log.i(TAG, "更新 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public AdTitleKey getBlockKeyword(){
        AdTitleKey blockKeyword = null;
        try {
            // The first row, or null when there is none or the query fails.
            blockKeyword = db.findFirst(AdTitleKey.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return blockKeyword;
    }

    /*****
     * 获取今日阅读时长
     *
     * @param today 日期
     */
    public long getTodayReadTime(String today) {
        long todayReadTimes = 0;
        // Example: a date not yet stored returns 0 and inserts a row with total 0, so a later
        // updateTodayReadTime for that date has a row to change. A stored 180000 is returned as is
        // and nothing is written.
        if (hasTable(TodayReadTime.class)) {
            String sql = "select todayReadingTime from tab_today_read_time where todayDate" + " = '" + escapeSql(today) + "'";
            try {
                List<DbModel> dbModelList = db.findDbModelAll(new SqlInfo(sql));
                if (dbModelList != null && dbModelList.size() > 0) {
                    // Only the first matching row is read; the 0 is the value used when the column
                    // is empty.
                    todayReadTimes = dbModelList.get(0).getLong("todayReadingTime", 0);
                } else {
                    TodayReadTime tab_readTime = new TodayReadTime();
                    tab_readTime.setTodayDate(today);
                    tab_readTime.setTodayReadingTime(0);
                    try {
                        db.save(tab_readTime);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // Same zero row as above, for when the table does not exist yet.
            TodayReadTime tab_readTime = new TodayReadTime();
            tab_readTime.setTodayDate(today);
            tab_readTime.setTodayReadingTime(0);
            try {
                db.save(tab_readTime);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return todayReadTimes;
    }

    /**
     * 更新今日的阅读时长
     */
    public void updateTodayReadTime(String name, long value) {
        try {
            // Update only: with no row for the date nothing changes, which is why getTodayReadTime
            // is called for the date first.
            String sql = "update tab_today_read_time set todayReadingTime = '" + value + "'" + " where todayDate = '" + escapeSql(name) + "'";
            db.execNonQuery(new SqlInfo(sql));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取所有的搜索历史
     */
    public List<String> getAllSearchHistory() {
        List<DbModel> dbModelList = null;
        List<String> searchHistory = new ArrayList();
        try {
            // limit 0,10 means offset 0 and at most ten rows; ordering by id descending puts the
            // newest saved search first.
            String sql = "select * from tab_search_history order by id desc limit 0,10";
            dbModelList = db.findDbModelAll(new SqlInfo(sql));
            if (dbModelList != null) {
                for (DbModel dbModel : dbModelList) {
                    searchHistory.add(dbModel.getString("searchText"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Empty when nothing was found or the query failed.
        return searchHistory;
    }

    /***
     * 查询搜索历史的数据
     * */
    public List<String> querySearchHistory(String name){
        List<String> searchHistory = new ArrayList();
        List<DbModel> dbModelList = null;
        try {
            // Exact match on searchText, capped at ten rows like getAllSearchHistory.
            String sql = "select * from tab_search_history where searchText = '"+escapeSql(name) +"' order by id desc limit 0,10";
            dbModelList = db.findDbModelAll(new SqlInfo(sql));
            if (dbModelList != null) {
                Logger.d(TAG, "dbModelList = " + dbModelList.size());
                for (DbModel dbModel : dbModelList) {
                    searchHistory.add(dbModel.getString("searchText"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return searchHistory;
    }

    public boolean saveSearchText(String search){

        SearchHistory searchHistory = new SearchHistory();
        // Removing every earlier row with the same text before saving keeps each text once and
        // moves a repeated search to the top. Example: saving abc twice leaves one abc row, with
        // the newest id.
        List<String> stringList = querySearchHistory(search);
        if(stringList != null && stringList.size() > 0){
            for (int i = 0;i < stringList.size();i++){
                Logger.d(TAG,"删除--"+stringList.get(i));
               deleteSearchHistory(stringList.get(i));
            }
        }
        Logger.d(TAG,"保存");
        searchHistory.setSearchText(search);
        searchHistory.setSearchTime(System.currentTimeMillis());
        try {
            db.save(searchHistory);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /****
     * 删除该数据历史
     * @param deleteSearchText 删除的数据
     * **/
    public int deleteSearchHistory(String deleteSearchText){
        // Null clears the whole history, and that branch returns 1 on success however many rows
        // were removed.
        if(deleteSearchText == null){
            try {
                db.delete(SearchHistory.class);
                return 1;
            } catch (DbException e) {
                e.printStackTrace();
                return -1;
            }
        }
        try {
            WhereBuilder where = WhereBuilder.b("searchText", "=", deleteSearchText);
            // Otherwise returns the number of deleted rows, 0 when none matched; -1 means a
            // DbException in either branch.
            return db.delete(SearchHistory.class, where);
        } catch (DbException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
