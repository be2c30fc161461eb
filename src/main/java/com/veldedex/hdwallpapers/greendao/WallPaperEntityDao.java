/*
 * Maps WallPaperEntity onto the WALL_PAPER_ENTITY table for greenDAO. Properties gives each field
 * its ordinal and column, createTable builds the table, bindValues writes an entity into a
 * statement, and readEntity reads a cursor row back. All of them share one column order: _id,
 * ID_STR, IMG, THUMB, WP at ordinals 0 to 4, which statements bind as parameters 1 to 5. After an
 * insert, the new row id becomes the entity's key.
 */
package com.veldedex.hdwallpapers.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WALL_PAPER_ENTITY", as greenDAO's generator writes it for WallPaperEntity.
 */
public class WallPaperEntityDao extends AbstractDao<WallPaperEntity, Long> {

    public static final String TABLENAME = "WALL_PAPER_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStr = new Property(1, String.class, "idStr", false, "ID_STR");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Wp = new Property(4, String.class, "wp", false, "WP");
    }

    public WallPaperEntityDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating a table that already exists raises an SQL error; DaoUtils passes
        // false only from onCreate.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WALL_PAPER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID_STR\" TEXT," +
                "\"IMG\" TEXT," +
                "\"THUMB\" TEXT," +
                "\"WP\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WallPaperEntity entity) {
        // A statement can serve several entities in turn, so the previous bindings are cleared
        // first; any parameter left unbound then counts as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so the AUTOINCREMENT column assigns the next row id, as
        // for wallpapers that come from the API.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getIdStr(), entity.getImg(), entity.getThumb(), entity.getWp()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Parameter indexes start at 1, and index 1 holds _id, so values[0] (idStr) binds
                // to 2 and values[3] (wp) binds to 5.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WallPaperEntity entity) {
        // Wrapping the Android statement lets both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is read at
        // offset and the other fields at offset + 1 to offset + 4.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WallPaperEntity readEntity(Cursor cursor, int offset) {
        WallPaperEntity entity = new WallPaperEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WallPaperEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setIdStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(WallPaperEntity entity, long rowId) {
        // Writing the generated row id back gives a freshly inserted entity its key, and greenDAO
        // returns it as that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WallPaperEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WallPaperEntity entity) {
        // False for wallpapers built from API data, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
