/*
 * Stores scan-history rows behind the shared service interface, through one lazily built instance
 * that holds the session and the DAO. checkAndInsert caps the table by dropping the oldest rows by
 * Date before each insert. deleteByProductIds removes the rows for given products. Reads return
 * the newest first: query pages by Date with a page-index offset, and loadByDesc pages by id with
 * a row offset.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.entity.ScanHistoryDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class ScanHistoryDbService implements IDbService<ScanHistory> {

    private static ScanHistoryDbService instance;
    private DaoSession mDaoSession;
    private ScanHistoryDao mScanHistoryDao;

    private ScanHistoryDbService() {

    }

    /**
     * The first call fills the instance and its session and DAO from the GreenDao helper. Later
     * calls return it and ignore the context.
     */
    public static ScanHistoryDbService getInstance(Context context) {
        if (instance == null) {
            instance = new ScanHistoryDbService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mScanHistoryDao = instance.mDaoSession.getScanHistoryDao();
        }
        return instance;
    }

    /**
     * Trims the table to its maxCount - 1 newest rows, then inserts, so it holds at most maxCount.
     * Unlike the history-tab variant, no earlier row with the same content is removed first, so
     * repeated scans add new rows.
     */
    public void checkAndInsert(ScanHistory scanHistory, int maxCount) {
        // Loads the whole table sorted by Date only when the table is at or over the cap, so an
        // insert below the cap costs just one count query.
        if (count() >= maxCount) {
            List<ScanHistory> list = mScanHistoryDao.queryBuilder()
                    .orderDesc(ScanHistoryDao.Properties.Date)
                    .build().list();

            if (list != null) {
                // Removes the oldest rows, from position maxCount - 1 onward of the newest-first
                // list. For example, 8 rows with maxCount 5 leaves the 4 newest before the insert.
                for (int i = list.size() - 1; i >= maxCount - 1; i--) {
                    delete(list.get(i));
                }
            }

        }
        // A plain insert, so an entity whose id matches an existing row is rejected by the
        // database instead of replacing that row.
        insert(scanHistory);
    }

    @Override
    public long count() {
        return mScanHistoryDao.count();
    }

    @Override
    public void delete(ScanHistory scanHistory) {
        mScanHistoryDao.delete(scanHistory);
    }

    @Override
    public void deleteAll() {
        mScanHistoryDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long aLong) {
        mScanHistoryDao.deleteByKey(aLong);
    }

    public void deleteByProductIds(String... productIds) {
        // Runs one bulk delete per id, each separate and outside any shared transaction. No ids
        // means nothing runs, and a repeated id deletes nothing the second time. Rows deleted this
        // way stay in the session cache if they were loaded earlier.
        for (String productId : productIds) {
            mScanHistoryDao.queryBuilder()
                    .where(ScanHistoryDao.Properties.ProductId.eq(productId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    @Override
    public void deleteInTx(ScanHistory... scanHistories) {
        mScanHistoryDao.deleteInTx(scanHistories);
    }

    @Override
    public boolean hasKey(ScanHistory scanHistory) {
        return mScanHistoryDao.hasKey(scanHistory);
    }

    @Override
    public long insert(ScanHistory scanHistory) {
        return mScanHistoryDao.insert(scanHistory);
    }

    @Override
    public void insertInTx(ScanHistory... scanHistories) {
        mScanHistoryDao.insertInTx(scanHistories);
    }

    @Override
    public long insertOrReplace(ScanHistory scanHistory) {
        return mScanHistoryDao.insertOrReplace(scanHistory);
    }

    @Override
    public ScanHistory load(Long aLong) {
        return mScanHistoryDao.load(aLong);
    }

    @Override
    public List<ScanHistory> loadAll() {
        return mScanHistoryDao.loadAll();
    }

    public  List<ScanHistory> loadByDesc(int offset,int limit){
        // offset counts rows here: offset 10 with limit 10 returns the 11th to 20th highest ids.
        return mScanHistoryDao.queryBuilder()
                .orderDesc(ScanHistoryDao.Properties.Id)
                .offset(offset)
                .limit(limit)
                .build().list();
    }

    @Override
    public List<ScanHistory> query(int offset, int limit) {
        // Unlike the other services' query, this one sorts by Date, newest first. offset is still
        // a page index, so offset 1 with limit 15 returns the 16th to 30th newest.
        return mScanHistoryDao.queryBuilder()
                .orderDesc(ScanHistoryDao.Properties.Date)
                .offset(offset * limit)
                .limit(limit)
                .build().list();
    }

    @Override
    public List<ScanHistory> queryRaw(String where, String... params) {
        return mScanHistoryDao.queryRaw(where, params);
    }

    @Override
    public void save(ScanHistory scanHistory) {
        mScanHistoryDao.save(scanHistory);
    }

    @Override
    public void saveInTx(ScanHistory... scanHistories) {
        mScanHistoryDao.saveInTx(scanHistories);
    }

    @Override
    public void update(ScanHistory scanHistory) {
        mScanHistoryDao.update(scanHistory);
    }
}
