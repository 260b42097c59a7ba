package com.torteren.suimi.db;

import android.util.Log;

import org.a.c_2;
import org.a.d.d.e;

/**
 * Lazily created singleton. The first getInstance() call builds this configuration once, and every
 * later caller, including DbManager, shares the same database object.
 */
public class DbConfig {
    private static DbConfig instance;
    private org.a.a_2 database;
    public static DbConfig getInstance(){
        if(instance == null){
            instance = new DbConfig();
        }
        return instance;
    }
    private DbConfig(){
        // Every table DbManager uses lives in "ssy_core.db", so the callbacks set here apply to
        // all entity classes.
        org.a.a_2.a_3 daoConfig = new org.a.a_2.a_3()
                .an("ssy_core.db")
                .D(1)
                .a(new org.a.a_2.b_2() {
                    @Override
                    public void a(org.a.a_2 db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .a(new org.a.a_2.c() {
                    @Override
                    public void a(org.a.a_2 db, int oldVersion, int newVersion) {
                    }
                })
                .a(new org.a.a_2.d() {
                    @Override
                    public void a(org.a.a_2 db, e<?> table) {
                        Log.i("JkdDBConfig", "onTableCreated：" + table.getName());
                    }
                });
        database = c_2.c(daoConfig);
    }

    public org.a.a_2 getDatabase() {
        return database;
    }
}
