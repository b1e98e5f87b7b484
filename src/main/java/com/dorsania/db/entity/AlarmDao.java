package com.dorsania.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM".
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Properties of entity Alarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property FTypeName = new Property(2, String.class, "fTypeName", false, "F_TYPE_NAME");
        public final static Property STypeName = new Property(3, String.class, "sTypeName", false, "S_TYPE_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Period = new Property(6, String.class, "period", false, "PERIOD");
        public final static Property DistTime = new Property(7, Long.class, "distTime", false, "DIST_TIME");
        public final static Property IsRemind = new Property(8, Boolean.class, "isRemind", false, "IS_REMIND");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"F_TYPE_NAME\" TEXT ," + // 2: fTypeName
                "\"S_TYPE_NAME\" TEXT ," + // 3: sTypeName
                "\"NAME\" TEXT ," + // 4: name
                "\"TIME\" TEXT ," + // 5: time
                "\"PERIOD\" TEXT ," + // 6: period
                "\"DIST_TIME\" INTEGER ," + // 7: distTime
                "\"IS_REMIND\" INTEGER);"); // 8: isRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String fTypeName = entity.getFTypeName();
        if (fTypeName != null) {
            stmt.bindString(3, fTypeName);
        }

        String sTypeName = entity.getSTypeName();
        if (sTypeName != null) {
            stmt.bindString(4, sTypeName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(7, period);
        }

        Long distTime = entity.getDistTime();
        if (distTime != null) {
            stmt.bindLong(8, distTime);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(9, isRemind ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String fTypeName = entity.getFTypeName();
        if (fTypeName != null) {
            stmt.bindString(3, fTypeName);
        }

        String sTypeName = entity.getSTypeName();
        if (sTypeName != null) {
            stmt.bindString(4, sTypeName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(7, period);
        }

        Long distTime = entity.getDistTime();
        if (distTime != null) {
            stmt.bindLong(8, distTime);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(9, isRemind ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        Alarm entity = new Alarm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fTypeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sTypeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // period
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // distTime
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isRemind
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPeriod(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsRemind(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
