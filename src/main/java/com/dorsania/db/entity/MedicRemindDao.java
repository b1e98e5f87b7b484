package com.dorsania.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIC_REMIND".
 */
public class MedicRemindDao extends AbstractDao<MedicRemind, Long> {

    public static final String TABLENAME = "MEDIC_REMIND";

    /**
     * Properties of entity MedicRemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property UseNum = new Property(2, String.class, "useNum", false, "USE_NUM");
        public final static Property Period = new Property(3, String.class, "period", false, "PERIOD");
        public final static Property FirstRemindTime = new Property(4, String.class, "firstRemindTime", false, "FIRST_REMIND_TIME");
        public final static Property SecRemindTime = new Property(5, String.class, "secRemindTime", false, "SEC_REMIND_TIME");
        public final static Property ThirthRemindTime = new Property(6, String.class, "thirthRemindTime", false, "THIRTH_REMIND_TIME");
        public final static Property FourthRemindTime = new Property(7, String.class, "fourthRemindTime", false, "FOURTH_REMIND_TIME");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property IsRemind = new Property(9, Boolean.class, "isRemind", false, "IS_REMIND");
    }

    public MedicRemindDao(DaoConfig config) {
        super(config);
    }

    public MedicRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIC_REMIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"USE_NUM\" TEXT ," + // 2: useNum
                "\"PERIOD\" TEXT ," + // 3: period
                "\"FIRST_REMIND_TIME\" TEXT ," + // 4: firstRemindTime
                "\"SEC_REMIND_TIME\" TEXT ," + // 5: secRemindTime
                "\"THIRTH_REMIND_TIME\" TEXT ," + // 6: thirthRemindTime
                "\"FOURTH_REMIND_TIME\" TEXT ," + // 7: fourthRemindTime
                "\"REMARK\" TEXT ," + // 8: remark
                "\"IS_REMIND\" INTEGER);"); // 9: isRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIC_REMIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedicRemind entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String useNum = entity.getUseNum();
        if (useNum != null) {
            stmt.bindString(3, useNum);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(4, period);
        }

        String firstRemindTime = entity.getFirstRemindTime();
        if (firstRemindTime != null) {
            stmt.bindString(5, firstRemindTime);
        }

        String secRemindTime = entity.getSecRemindTime();
        if (secRemindTime != null) {
            stmt.bindString(6, secRemindTime);
        }

        String thirthRemindTime = entity.getThirthRemindTime();
        if (thirthRemindTime != null) {
            stmt.bindString(7, thirthRemindTime);
        }

        String fourthRemindTime = entity.getFourthRemindTime();
        if (fourthRemindTime != null) {
            stmt.bindString(8, fourthRemindTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(10, isRemind ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MedicRemind entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String useNum = entity.getUseNum();
        if (useNum != null) {
            stmt.bindString(3, useNum);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(4, period);
        }

        String firstRemindTime = entity.getFirstRemindTime();
        if (firstRemindTime != null) {
            stmt.bindString(5, firstRemindTime);
        }

        String secRemindTime = entity.getSecRemindTime();
        if (secRemindTime != null) {
            stmt.bindString(6, secRemindTime);
        }

        String thirthRemindTime = entity.getThirthRemindTime();
        if (thirthRemindTime != null) {
            stmt.bindString(7, thirthRemindTime);
        }

        String fourthRemindTime = entity.getFourthRemindTime();
        if (fourthRemindTime != null) {
            stmt.bindString(8, fourthRemindTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(10, isRemind ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MedicRemind readEntity(Cursor cursor, int offset) {
        MedicRemind entity = new MedicRemind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // useNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // period
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstRemindTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // secRemindTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thirthRemindTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fourthRemindTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isRemind
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MedicRemind entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUseNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPeriod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstRemindTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecRemindTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThirthRemindTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFourthRemindTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsRemind(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MedicRemind entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MedicRemind entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedicRemind entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
