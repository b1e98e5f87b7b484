package com.dorsania.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTHY".
 */
public class HealthyDao extends AbstractDao<Healthy, Long> {

    public static final String TABLENAME = "HEALTHY";

    /**
     * Properties of entity Healthy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ContentUrl = new Property(4, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ArticleIds = new Property(6, String.class, "articleIds", false, "ARTICLE_IDS");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        public final static Property Period = new Property(8, String.class, "period", false, "PERIOD");
        public final static Property InsistDay = new Property(9, String.class, "insistDay", false, "INSIST_DAY");
        public final static Property JoinNum = new Property(10, String.class, "joinNum", false, "JOIN_NUM");
        public final static Property RecentFinishTime = new Property(11, String.class, "recentFinishTime", false, "RECENT_FINISH_TIME");
        public final static Property IsAdd = new Property(12, Boolean.class, "isAdd", false, "IS_ADD");
        public final static Property IsFinish = new Property(13, Boolean.class, "isFinish", false, "IS_FINISH");
        public final static Property IsRemind = new Property(14, Boolean.class, "isRemind", false, "IS_REMIND");
    }

    public HealthyDao(DaoConfig config) {
        super(config);
    }

    public HealthyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTHY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"TYPE\" TEXT ," + // 2: type
                "\"TITLE\" TEXT ," + // 3: title
                "\"CONTENT_URL\" TEXT ," + // 4: contentUrl
                "\"IMAGE_URL\" TEXT ," + // 5: imageUrl
                "\"ARTICLE_IDS\" TEXT ," + // 6: articleIds
                "\"TIME\" TEXT ," + // 7: time
                "\"PERIOD\" TEXT ," + // 8: period
                "\"INSIST_DAY\" TEXT ," + // 9: insistDay
                "\"JOIN_NUM\" TEXT ," + // 10: joinNum
                "\"RECENT_FINISH_TIME\" TEXT ," + // 11: recentFinishTime
                "\"IS_ADD\" INTEGER ," + // 12: isAdd
                "\"IS_FINISH\" INTEGER ," + // 13: isFinish
                "\"IS_REMIND\" INTEGER);"); // 14: isRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTHY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Healthy entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(5, contentUrl);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String articleIds = entity.getArticleIds();
        if (articleIds != null) {
            stmt.bindString(7, articleIds);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(9, period);
        }

        String insistDay = entity.getInsistDay();
        if (insistDay != null) {
            stmt.bindString(10, insistDay);
        }

        String joinNum = entity.getJoinNum();
        if (joinNum != null) {
            stmt.bindString(11, joinNum);
        }

        String recentFinishTime = entity.getRecentFinishTime();
        if (recentFinishTime != null) {
            stmt.bindString(12, recentFinishTime);
        }

        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(13, isAdd ? 1L: 0L);
        }

        Boolean isFinish = entity.getIsFinish();
        if (isFinish != null) {
            stmt.bindLong(14, isFinish ? 1L: 0L);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(15, isRemind ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Healthy entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(5, contentUrl);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String articleIds = entity.getArticleIds();
        if (articleIds != null) {
            stmt.bindString(7, articleIds);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(9, period);
        }

        String insistDay = entity.getInsistDay();
        if (insistDay != null) {
            stmt.bindString(10, insistDay);
        }

        String joinNum = entity.getJoinNum();
        if (joinNum != null) {
            stmt.bindString(11, joinNum);
        }

        String recentFinishTime = entity.getRecentFinishTime();
        if (recentFinishTime != null) {
            stmt.bindString(12, recentFinishTime);
        }

        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(13, isAdd ? 1L: 0L);
        }

        Boolean isFinish = entity.getIsFinish();
        if (isFinish != null) {
            stmt.bindLong(14, isFinish ? 1L: 0L);
        }

        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            stmt.bindLong(15, isRemind ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Healthy readEntity(Cursor cursor, int offset) {
        Healthy entity = new Healthy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // articleIds
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // period
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // insistDay
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // joinNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recentFinishTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isAdd
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFinish
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // isRemind
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Healthy entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArticleIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPeriod(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInsistDay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJoinNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecentFinishTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsAdd(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsFinish(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsRemind(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Healthy entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Healthy entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Healthy entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
