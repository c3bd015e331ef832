/*
 * Maps BillboardEntity objects to rows of the billboards table with greenDAO: it creates and drops
 * the table and its indexes, binds an entity's fields to statements, and builds or refreshes
 * entities from cursors. The table has no primary key, so the key methods return null or false,
 * and rows are told apart by the unique index on ID and USER_UID. Column order is fixed in four
 * places that must agree: the Properties ordinals, the CREATE TABLE statement, the 1-based bind
 * positions and the 0-based cursor offsets.
 */
package com.welbedex.sdk.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welbedex.sdk.data.model.BillboardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "billboards".
*/
public class BillboardEntityDao extends AbstractDao<BillboardEntity, Void> {

    /**
     * The CREATE, DROP and index statements below spell this name out literally, so a rename must
     * be made there too.
     */
    public static final String TABLENAME = "billboards";

    /**
     * Properties of entity BillboardEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the SQL column name, which
         * must match createTable. None is marked as primary key, matching the Void key type.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property HtmlContent = new Property(2, String.class, "htmlContent", false, "HTML_CONTENT");
        public final static Property TxtContent = new Property(3, String.class, "txtContent", false, "TXT_CONTENT");
        public final static Property ButtonTxt = new Property(4, String.class, "buttonTxt", false, "BUTTON_TXT");
        public final static Property Theme = new Property(5, String.class, "theme", false, "THEME");
        public final static Property Priority = new Property(6, int.class, "priority", false, "PRIORITY");
        public final static Property Frequency = new Property(7, String.class, "frequency", false, "FREQUENCY");
        public final static Property UserUid = new Property(8, String.class, "userUid", false, "USER_UID");
        public final static Property ShowedDate = new Property(9, String.class, "showedDate", false, "SHOWED_DATE");
    }


    public BillboardEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BillboardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the table and all three indexes. With ifNotExists true, an
        // existing schema is left as is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"billboards\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"HTML_CONTENT\" TEXT," + // 2: htmlContent
                "\"TXT_CONTENT\" TEXT," + // 3: txtContent
                "\"BUTTON_TXT\" TEXT," + // 4: buttonTxt
                "\"THEME\" TEXT," + // 5: theme
                "\"PRIORITY\" INTEGER NOT NULL ," + // 6: priority
                "\"FREQUENCY\" TEXT," + // 7: frequency
                "\"USER_UID\" TEXT NOT NULL ," + // 8: userUid
                "\"SHOWED_DATE\" TEXT);"); // 9: showedDate
        // One row per announcement id per user. A plain insert of a second row with the same ID
        // and USER_UID violates this unique index, so the same announcement is tracked separately
        // for each account.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_billboards_ID_USER_UID ON \"billboards\"" +
                " (\"ID\" ASC,\"USER_UID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_billboards_SHOWED_DATE ON \"billboards\"" +
                " (\"SHOWED_DATE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_billboards_FREQUENCY ON \"billboards\"" +
                " (\"FREQUENCY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"billboards\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillboardEntity entity) {
        // Statements are reused, so old bindings are cleared first. A null field is then simply
        // not bound and is stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above the Property ordinal: id at 1, showedDate at 10.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String htmlContent = entity.getHtmlContent();
        if (htmlContent != null) {
            stmt.bindString(3, htmlContent);
        }
 
        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(4, txtContent);
        }
 
        String buttonTxt = entity.getButtonTxt();
        if (buttonTxt != null) {
            stmt.bindString(5, buttonTxt);
        }
 
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(6, theme);
        }
        stmt.bindLong(7, entity.getPriority());
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(8, frequency);
        }
        // userUid is bound with no null check, so it has to be non-null; the column is NOT NULL as
        // well.
        stmt.bindString(9, entity.getUserUid());
 
        String showedDate = entity.getShowedDate();
        if (showedDate != null) {
            stmt.bindString(10, showedDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BillboardEntity entity) {
        // Binds exactly as the DatabaseStatement overload does, but on the raw Android statement.
        // The two must change together.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String htmlContent = entity.getHtmlContent();
        if (htmlContent != null) {
            stmt.bindString(3, htmlContent);
        }
 
        String txtContent = entity.getTxtContent();
        if (txtContent != null) {
            stmt.bindString(4, txtContent);
        }
 
        String buttonTxt = entity.getButtonTxt();
        if (buttonTxt != null) {
            stmt.bindString(5, buttonTxt);
        }
 
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(6, theme);
        }
        stmt.bindLong(7, entity.getPriority());
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(8, frequency);
        }
        stmt.bindString(9, entity.getUserUid());
 
        String showedDate = entity.getShowedDate();
        if (showedDate != null) {
            stmt.bindString(10, showedDate);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, there is no key to read.
        return null;
    }    

    @Override
    public BillboardEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, for example theme at offset + 5. id,
        // priority and userUid are read without null tests because their columns are NOT NULL.
        BillboardEntity entity = new BillboardEntity( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // htmlContent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // txtContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // buttonTxt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // theme
            cursor.getInt(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // frequency
            cursor.getString(offset + 8), // userUid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // showedDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BillboardEntity entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtmlContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxtContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setButtonTxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTheme(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.getInt(offset + 6));
        entity.setFrequency(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserUid(cursor.getString(offset + 8));
        entity.setShowedDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(BillboardEntity entity, long rowId) {
        // With no key, nothing is copied back from the SQLite rowId after an insert.
        return null;
    }
    
    @Override
    public Void getKey(BillboardEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(BillboardEntity entity) {
        // Always false, so entities of this table never carry a key. Rows have to be found through
        // queries on columns such as ID and USER_UID.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the cursor overload of readEntity to refresh an already loaded object.
        return true;
    }
    
}
