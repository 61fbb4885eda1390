/*
 * Maps NoticeDetail objects to NOTICE_DETAIL rows and back for greenDAO. Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets all follow one column order: id, title,
 * description, created, clien code, image. Adding or moving a column means changing all four
 * together. The key is the entity's own primitive id, not one generated by SQLite.
 */
package com.nornerix.nordarel.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nornerix.nordarel.notice.NoticeDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE_DETAIL", in the shape the greenDAO generator gives.
 */
public class NoticeDetailDao extends AbstractDao<NoticeDetail, Long> {
    public static final String TABLENAME = "NOTICE_DETAIL";

    public static class Properties {
        /**
         * A primitive long mapped to _id, so every notice carries a key value, 0 if never set.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Created = new Property(3, String.class, "created", false, "CREATED");
        public final static Property ClienCode = new Property(4, String.class, "clienCode", false, "CLIEN_CODE");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
    }

    public NoticeDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is NOT NULL here, so every row needs an explicit id; a plain insert of an id already
        // present breaks the primary key.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOTICE_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + "\"TITLE\" TEXT," + "\"DESCRIPTION\" TEXT," +
                "\"CREATED\" TEXT," + "\"CLIEN_CODE\" TEXT," + "\"IMAGE\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeDetail entity) {
        // Clearing first means any parameter skipped below is NULL, not the previous entity's
        // value.
        stmt.clearBindings();
        // The id is always bound, so a row gets the notice's own id, e.g. notice 42 is stored with
        // _id 42.
        stmt.bindLong(1, entity.getId());
        // values[i] goes to parameter i + 2: title to 2, description 3, created 4, clien code 5
        // and image 6, after _id at 1.
        String[] values = {entity.getTitle(), entity.getDescription(), entity.getCreated(),
                entity.getClienCode(), entity.getImage()};
        for (int i = 0; i < values.length; i++) {
            // A null field is left unbound and so stored as SQL NULL.
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeDetail entity) {
        // Wraps the raw statement so both binding paths share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, since the column is NOT NULL.
        return cursor.getLong(offset);
    }

    @Override
    public NoticeDetail readEntity(Cursor cursor, int offset) {
        NoticeDetail entity = new NoticeDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoticeDetail entity, int offset) {
        // offset is where this entity's columns start in the row; with offset 0, _id is read at 0
        // and image at 5.
        entity.setId(cursor.getLong(offset));
        // Each text column maps SQL NULL to Java null explicitly before reading the string.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClienCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoticeDetail entity, long rowId) {
        // Copies SQLite's row id into the entity after insert; since the id was bound, this equals
        // the id that was inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoticeDetail entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NoticeDetail entity) {
        // Always true: a primitive id is never absent, so greenDAO treats each notice as keyed,
        // even one with id 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
