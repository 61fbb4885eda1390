/*
 * Maps TokenResponse objects to TOKEN_RESPONSE rows for greenDAO. The id sits at column 0 and the
 * access token at column 1, in the table, the bindings and the reads alike. The id is a nullable
 * Long. A token inserted without one gets a row id from SQLite, which updateKeyAfterInsert copies
 * back into the object.
 */
package com.nornerix.nordarel.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOKEN_RESPONSE", in the shape the greenDAO generator gives.
 */
public class TokenResponseDao extends AbstractDao<TokenResponse, Long> {
    public static final String TABLENAME = "TOKEN_RESPONSE";

    public static class Properties {
        /**
         * A boxed Long, unlike the notice id, so a token can exist before it has a key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
    }

    public TokenResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is an INTEGER PRIMARY KEY without NOT NULL, so SQLite chooses a new row id when an
        // insert gives NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TOKEN_RESPONSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + "\"ACCESS_TOKEN\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TokenResponse entity) {
        stmt.clearBindings();
        // A null id stays unbound and so is NULL; SQLite then picks the key, e.g. 1 for the first
        // token in an empty table.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // A null access token is stored as SQL NULL, and reading it back gives null again.
        if (entity.getAccessToken() != null) {
            stmt.bindString(2, entity.getAccessToken());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TokenResponse entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checked for NULL so the key keeps the nullable Long shape.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TokenResponse readEntity(Cursor cursor, int offset) {
        // Builds the entity through its constructor, with the key from readKey and the token from
        // the next column.
        return new TokenResponse(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, TokenResponse entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TokenResponse entity, long rowId) {
        // Stores SQLite's chosen row id in the entity, so the token can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TokenResponse entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TokenResponse entity) {
        // A token whose id is still null has no key yet, as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
