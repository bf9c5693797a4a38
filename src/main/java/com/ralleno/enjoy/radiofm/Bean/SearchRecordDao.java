/*
 * Maps SearchRecord to the SEARCH_RECORD table for greenDAO: column 0 is the autoincrement _id key
 * and column 1 is the RECORD text. The base class calls bindValues to fill insert and update
 * statements. It calls readEntity and readKey to turn cursor rows back into objects, starting at a
 * given column offset. After an insert it calls updateKeyAfterInsert to write the new row id into
 * the entity.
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
 * DAO for table "SEARCH_RECORD".
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "SEARCH_RECORD";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 must match the column order in createTable and the cursor offsets
         * read below, so a change to one needs the same change in all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Record = new Property(1, String.class, "record", false, "RECORD");
    }

    public SearchRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD\" TEXT);"); // 1: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // Clearing first stops a value left from the previous entity in a reused statement from
        // surviving when this entity's field is null. Parameters left unbound go in as SQL NULL,
        // and a NULL id lets SQLite assign the next key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(2, record);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin, so the key is at offset + 0 and
        // the term at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        return new SearchRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // record
        );
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // The generated row id becomes the entity's key, for example 1 for the first record
        // inserted, so later updates and deletes of the same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
