/*
 * Opens the greenDAO database named by GlobalConst.DB_NAME at schema version 1, and keeps one
 * WallPaperManager over it in a static field. init must run before getWallPaperManager, which
 * returns null until then.
 */
package com.veldedex.hdwallpapers.greendao;

import android.content.Context;

import com.veldedex.hdwallpapers.constant.GlobalConst;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the app's database (GlobalConst.DB_NAME) once, at start-up.
 */
public final class DaoUtils {
    private static final int SCHEMA_VERSION = 1;
    private static WallPaperManager wallPaperManager;

    private DaoUtils() {
    }

    public static void init(Context context) {
        Database db = new DatabaseOpenHelper(context, GlobalConst.DB_NAME, SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                // Runs only when the database file is first created, so a plain CREATE TABLE
                // cannot meet an existing table.
                WallPaperEntityDao.createTable(db, false);
            }
        }.getWritableDb();
        wallPaperManager = new WallPaperManager(new WallPaperEntityDao(new DaoConfig(db, WallPaperEntityDao.class)));
    }

    public static WallPaperManager getWallPaperManager() {
        return wallPaperManager;
    }
}
