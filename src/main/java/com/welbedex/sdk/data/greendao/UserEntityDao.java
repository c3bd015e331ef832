/*
 * Maps UserEntity objects to rows of the users table with greenDAO, keyed by the string id column.
 * It creates and drops the table, binds an entity's fields to statements, and builds or refreshes
 * entities from cursors. Column order is the same in the Properties ordinals, createTable, the
 * 1-based bind positions and the 0-based cursor offsets, and these must change together.
 */
package com.welbedex.sdk.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welbedex.sdk.data.model.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "users".
*/
public class UserEntityDao extends AbstractDao<UserEntity, String> {

    public static final String TABLENAME = "users";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        /**
         * Column names differ from field names here: the password field is stored in the column
         * named token, and the token field in the column authToken. Raw SQL has to use the column
         * names.
         */
        public final static Property Password = new Property(2, String.class, "password", false, "token");
        /**
         * lastLogin and logout are boxed, so either can be null; it is then left unbound and
         * stored as NULL.
         */
        public final static Property LastLogin = new Property(3, Long.class, "lastLogin", false, "lastLogin");
        public final static Property Logout = new Property(4, Boolean.class, "logout", false, "logout");
        public final static Property Token = new Property(5, String.class, "token", false, "authToken");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is TEXT PRIMARY KEY NOT NULL, so a row can be inserted only with a non-null id. The
        // other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"users\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"token\" TEXT," + // 2: password
                "\"lastLogin\" INTEGER," + // 3: lastLogin
                "\"logout\" INTEGER," + // 4: logout
                "\"authToken\" TEXT);"); // 5: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"users\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Statements are reused, so bindings are cleared first. Every null field below is then
        // skipped and ends up NULL, not the last entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Long lastLogin = entity.getLastLogin();
        if (lastLogin != null) {
            stmt.bindLong(4, lastLogin);
        }
 
        Boolean logout = entity.getLogout();
        if (logout != null) {
            // Booleans are stored as 1 or 0 in the INTEGER column; for example, logout true binds
            // 1.
            stmt.bindLong(5, logout ? 1L: 0L);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Binds exactly as the DatabaseStatement overload does; keep the two in step.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Long lastLogin = entity.getLastLogin();
        if (lastLogin != null) {
            stmt.bindLong(4, lastLogin);
        }
 
        Boolean logout = entity.getLogout();
        if (logout != null) {
            stmt.bindLong(5, logout ? 1L: 0L);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at the row's offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Every column goes through an isNull test, so NULL stays null in the boxed fields. logout
        // is read back as a short and any nonzero value gives true, so the 1 written by bindValues
        // returns as true.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastLogin
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // logout
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // token
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastLogin(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLogout(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The key is the string id the entity already holds, so the SQLite rowId is ignored and
        // the id itself is returned.
        return entity.getId();
    }
    
    @Override
    public String getKey(UserEntity entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // An entity counts as keyed once its id is set. This method dereferences the entity, so it
        // expects non-null input.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the cursor overload of readEntity to refresh an existing object.
        return true;
    }
    
}
