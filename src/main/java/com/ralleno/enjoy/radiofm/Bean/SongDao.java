/*
 * Maps Song to the twelve-column SONG table for greenDAO: the autoincrement _id key, eight text
 * columns, the COLLECT and OPEN flags stored as 0/1 integers, and the int TIME. The base class
 * uses bindValues for inserts and updates. It uses readEntity and readKey to rebuild objects from
 * cursor rows starting at a column offset. It uses updateKeyAfterInsert to give an inserted entity
 * its row id. Property ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets must all stay lined up.
 */
package com.ralleno.enjoy.radiofm.Bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SONG".
 */
public class SongDao extends AbstractDao<Song, Long> {

    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogoUrl = new Property(1, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Fm = new Property(3, String.class, "fm", false, "FM");
        /**
         * ID1 is a plain column with no unique constraint, so the same station can appear in
         * several rows; Song.equals compares by this value, not by _id.
         */
        public final static Property Id1 = new Property(4, String.class, "id1", false, "ID1");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property DataUrl = new Property(6, String.class, "dataUrl", false, "DATA_URL");
        /**
         * Collect, Time and Open are primitives, so their columns are NOT NULL and are bound on
         * every write.
         */
        public final static Property Collect = new Property(7, boolean.class, "collect", false, "COLLECT");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(9, int.class, "time", false, "TIME");
        public final static Property Repeat = new Property(10, String.class, "repeat", false, "REPEAT");
        public final static Property Open = new Property(11, boolean.class, "open", false, "OPEN");
    }

    public SongDao(DaoConfig config) {
        super(config);
    }

    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGO_URL\" TEXT," + // 1: logoUrl
                "\"TITLE\" TEXT," + // 2: title
                "\"FM\" TEXT," + // 3: fm
                "\"ID1\" TEXT," + // 4: id1
                "\"LOCATION\" TEXT," + // 5: location
                "\"DATA_URL\" TEXT," + // 6: dataUrl
                "\"COLLECT\" INTEGER NOT NULL ," + // 7: collect
                "\"TYPE\" TEXT," + // 8: type
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"REPEAT\" TEXT," + // 10: repeat
                "\"OPEN\" INTEGER NOT NULL );"); // 11: open
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Clearing matters here because text fields are bound only when they are non-null; without
        // it, a reused statement would keep the previous song's value in that slot instead of
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the property ordinal: for example, LogoUrl (ordinal
        // 1) binds at 2 and Open (ordinal 11) binds at 12.
        bindString(stmt, 2, entity.getLogoUrl());
        bindString(stmt, 3, entity.getTitle());
        bindString(stmt, 4, entity.getFm());
        bindString(stmt, 5, entity.getId1());
        bindString(stmt, 6, entity.getLocation());
        bindString(stmt, 7, entity.getDataUrl());
        // Booleans are written as 1 or 0 and read back as true for any non-zero value, to match
        // the NOT NULL INTEGER columns.
        stmt.bindLong(8, entity.getCollect() ? 1L : 0L);
        bindString(stmt, 9, entity.getType());
        stmt.bindLong(10, entity.getTime());
        bindString(stmt, 11, entity.getRepeat());
        stmt.bindLong(12, entity.getOpen() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * A null value is skipped, so the slot stays unbound and the column stores SQL NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        Song entity = new Song();
        // Every field is overwritten from the row, so a default such as repeat "1111111" gives way
        // to the stored value, even when that value is NULL.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogoUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCollect(cursor.getShort(offset + 7) != 0);
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No null check is needed because TIME is NOT NULL; the value is minutes since midnight,
        // for example 450 for 07:30.
        entity.setTime(cursor.getInt(offset + 9));
        entity.setRepeat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOpen(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // The new row id is written back, so the same object passed to insert can later be updated
        // or deleted by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Song entity) {
        // This is safe to call with a null entity; hasKey below is not and needs a non-null Song.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Song entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
