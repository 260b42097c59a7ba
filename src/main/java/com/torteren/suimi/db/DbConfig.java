/*
 * Lazily created holder of the single xUtils database handle for ssy_core.db, schema version 1,
 * opened with write-ahead logging. The upgrade listener does nothing, so raising the version
 * changes no tables through this code. x.Ext.init must have run before the first getInstance. If
 * x.getDb throws, the exception is only printed and getDatabase returns null from then on.
 */
package com.torteren.suimi.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbConfig {
    private static DbConfig instance;
    private DbManager database;
    public static DbConfig getInstance(){
        if(instance == null){
            instance = new DbConfig();
        }
        return instance;
    }
    private DbConfig(){
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("ssy_core.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        // Logs each table as xUtils creates it.
                        Log.i("JkdDBConfig", "onTableCreated：" + table.getName());
                    }
                });
        try {
            database = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public DbManager getDatabase() {
        return database;
    }
}
