/*
 * Maps RegionEntity objects to the REGION_ENTITY SQLite table through greenDAO's AbstractDao.
 * Static methods create and drop the table. The bindValues methods write an entity's id and its
 * three text fields into statement slots 1 to 4, and the readEntity methods rebuild an entity from
 * cursor columns offset+0 to offset+3. That column order has to agree across createTable, both
 * bindValues methods, both readEntity methods and Properties.
 */
package com.example.jlshop.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RegionEntityDao extends AbstractDao<RegionEntity, Long> {

    public static final String TABLENAME = "REGION_ENTITY";

    public RegionEntityDao(DaoConfig config) {
        super(config);
    }

    public RegionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement becomes CREATE TABLE IF NOT EXISTS, so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                "\"REGION_ID\" TEXT," +
                "\"REGION_NAME\" TEXT," +
                "\"PARENT_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegionEntity entity) {
        // Clearing first means a null string that is left unbound goes to the database as NULL,
        // not as the value bound for the previous entity.
        stmt.clearBindings();

        // The id is bound in every case; only the three text columns are skipped when they are
        // null.
        stmt.bindLong(1, entity.getId());

        String REGION_ID = entity.getRegion_id();
        if (REGION_ID != null) {
            stmt.bindString(2, REGION_ID);
        }

        String REGION_NAME = entity.getRegion_name();
        if (REGION_NAME != null) {
            stmt.bindString(3, REGION_NAME);
        }

        String PARENT_ID = entity.getParent_id();
        if (PARENT_ID != null) {
            stmt.bindString(4, PARENT_ID);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement version, so the two methods must change
     * together if a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RegionEntity entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String REGION_ID = entity.getRegion_id();
        if (REGION_ID != null) {
            stmt.bindString(2, REGION_ID);
        }

        String REGION_NAME = entity.getRegion_name();
        if (REGION_NAME != null) {
            stmt.bindString(3, REGION_NAME);
        }

        String PARENT_ID = entity.getParent_id();
        if (PARENT_ID != null) {
            stmt.bindString(4, PARENT_ID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public RegionEntity readEntity(Cursor cursor, int offset) {
        // Column 0 is read with getLong and no null check, while columns 1 to 3 map SQL NULL back
        // to a null String.
        RegionEntity entity = new RegionEntity(cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // REGION_ID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // REGION_NAME
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // PARENT_ID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RegionEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setRegion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegion_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RegionEntity entity, long rowId) {
        // Copies the SQLite row id into the entity, so later key-based updates and deletes find
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RegionEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegionEntity entity) {
        // Every call throws, so any code path that relies on hasKey cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column offsets used by bindValues and readEntity, and Id is
         * the primary key stored in column _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Region_id = new Property(1, String.class, "region_id", false, "REGION_ID");
        public final static Property Region_name = new Property(2, String.class, "region_name", false, "REGION_NAME");
        public final static Property Parent_id = new Property(3, String.class, "parent_id", false, "PARENT_ID");
    }
}
