/*
 * Wraps the generated DAO for history-tab rows behind the shared service interface and hands out
 * one lazily built instance that holds the session and the DAO. Most methods pass straight through
 * to the DAO. checkAndInsertOrReplace chains a content delete, a date-ordered trim and an
 * insert-or-replace, so callers get a capped history with no duplicate content without running
 * those steps themselves.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.HistoryTab;
import com.dorsania.db.entity.HistoryTabDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class HistoryTabDbService implements IDbService<HistoryTab> {

    private static HistoryTabDbService instance;
    private DaoSession mDaoSession;
    private HistoryTabDao mHistoryTabDao;

    private HistoryTabDbService() {

    }

    /**
     * The first call builds the instance and takes the session and DAO from the GreenDao helper.
     * Later calls return that same object and do not use the context passed in.
     */
    public static HistoryTabDbService getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryTabDbService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mHistoryTabDao = instance.mDaoSession.getHistoryTabDao();
        }
        return instance;
    }

    /**
     * Keeps one row per content value and trims the table to its maxCount - 1 newest rows before
     * inserting, so it holds at most maxCount and a repeated entry replaces the old one.
     */
    public void checkAndInsertOrReplace(HistoryTab historyTab, int maxCount) {
        // Bulk SQL delete of rows with equal content, run before counting so that a repeated entry
        // does not use up a slot. Entity objects loaded earlier stay in the session cache.
        mHistoryTabDao.queryBuilder().where(HistoryTabDao.Properties.Content.eq(historyTab.getContent())).buildDelete().executeDeleteWithoutDetachingEntities();
        // Counts after the duplicate delete. For example, 10 rows with maxCount 10, one of which
        // matched the content, drop to 9 and skip the trimming.
        if (count() >= maxCount) {
            List<HistoryTab> list = mHistoryTabDao.queryBuilder()
                    .orderDesc(HistoryTabDao.Properties.Date)
                    .build().list();

            if (list != null) {
                // Deletes the oldest rows, from position maxCount - 1 onward of the newest-first
                // list. For example, 12 rows with maxCount 10 leaves the 9 newest before the insert.
                for (int i = list.size() - 1; i >= maxCount - 1; i--) {
                    delete(list.get(i));
                }
            }
        }

        // Uses insertOrReplace rather than insert, so an entity that already carries an existing
        // id overwrites that row.
        insertOrReplace(historyTab);
    }

    @Override
    public long count() {
        return mHistoryTabDao.count();
    }

    @Override
    public void delete(HistoryTab historyTab) {
        mHistoryTabDao.delete(historyTab);
    }

    @Override
    public void deleteAll() {
        mHistoryTabDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long aLong) {
        mHistoryTabDao.deleteByKey(aLong);
    }

    @Override
    public void deleteInTx(HistoryTab... historyTabs) {
        mHistoryTabDao.deleteInTx(historyTabs);
    }

    @Override
    public boolean hasKey(HistoryTab historyTab) {
        return mHistoryTabDao.hasKey(historyTab);
    }

    @Override
    public long insert(HistoryTab historyTab) {
        return mHistoryTabDao.insert(historyTab);
    }

    @Override
    public void insertInTx(HistoryTab... historyTabs) {
        mHistoryTabDao.insertInTx(historyTabs);
    }

    @Override
    public long insertOrReplace(HistoryTab historyTab) {
        return mHistoryTabDao.insertOrReplace(historyTab);
    }

    @Override
    public HistoryTab load(Long aLong) {
        return mHistoryTabDao.load(aLong);
    }

    @Override
    public List<HistoryTab> loadAll() {
        return mHistoryTabDao.loadAll();
    }

    /**
     * Returns every row with the highest id first, which is not the Date order that trimming uses.
     */
    public List<HistoryTab> loadAllByDesc() {
        return mHistoryTabDao.queryBuilder().orderDesc(HistoryTabDao.Properties.Id).build().list();
    }

    @Override
    public List<HistoryTab> query(int offset, int limit) {
        // offset is a page number, not a row count: offset 2 with limit 20 skips 40 rows. No order
        // is set, so pages follow the database's default order.
        return mHistoryTabDao.queryBuilder().offset(offset * limit).limit(limit).build().list();
    }

    @Override
    public List<HistoryTab> queryRaw(String where, String... params) {
        return mHistoryTabDao.queryRaw(where, params);
    }

    @Override
    public void save(HistoryTab historyTab) {
        mHistoryTabDao.save(historyTab);
    }

    @Override
    public void saveInTx(HistoryTab... historyTabs) {
        mHistoryTabDao.saveInTx(historyTabs);
    }

    @Override
    public void update(HistoryTab historyTab) {
        mHistoryTabDao.update(historyTab);
    }
}
