/*
 * Provides the push-record table through the shared service interface. One instance is built
 * lazily and keeps the session and the DAO. Each method is a direct call to that DAO; only paging
 * builds a query of its own.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.RecordPushEntity;
import com.dorsania.db.entity.RecordPushEntityDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class RecordPushService implements IDbService<RecordPushEntity> {

    private static RecordPushService instance;
    private DaoSession mDaoSession;
    private RecordPushEntityDao mRecordPushEntityDao;

    private RecordPushService() {

    }

    /**
     * The first call creates the instance and takes the session and DAO from the GreenDao helper.
     * Later calls return that instance unchanged.
     */
    public static RecordPushService getInstance(Context context) {
        if (instance == null) {
            instance = new RecordPushService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mRecordPushEntityDao = instance.mDaoSession.getRecordPushEntityDao();
        }
        return instance;
    }

    @Override
    public long count() {
        return mRecordPushEntityDao.count();
    }

    @Override
    public void delete(RecordPushEntity bean) {
        mRecordPushEntityDao.delete(bean);
    }

    @Override
    public void deleteAll() {
        mRecordPushEntityDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long id) {
        mRecordPushEntityDao.deleteByKey(id);
    }

    @Override
    public void deleteInTx(RecordPushEntity... types) {
        // Deletes all the given entities inside one database transaction instead of one
        // transaction per row.
        mRecordPushEntityDao.deleteInTx(types);
    }

    @Override
    public boolean hasKey(RecordPushEntity bean) {
        return mRecordPushEntityDao.hasKey(bean);
    }

    @Override
    public long insert(RecordPushEntity bean) {
        return mRecordPushEntityDao.insert(bean);
    }

    @Override
    public void insertInTx(RecordPushEntity... types) {
        mRecordPushEntityDao.insertInTx(types);
    }

    @Override
    public long insertOrReplace(RecordPushEntity bean) {
        return mRecordPushEntityDao.insertOrReplace(bean);
    }

    @Override
    public RecordPushEntity load(Long id) {
        return mRecordPushEntityDao.load(id);
    }

    @Override
    public List<RecordPushEntity> loadAll() {
        return mRecordPushEntityDao.loadAll();
    }

    @Override
    public List<RecordPushEntity> query(int offset, int limit) {
        // offset is a page number: offset 2 with limit 25 skips 50 rows and returns at most 25. No
        // ordering is set.
        return mRecordPushEntityDao.queryBuilder().offset(offset * limit).limit(limit).build().list();
    }

    @Override
    public List<RecordPushEntity> queryRaw(String where, String... params) {
        return mRecordPushEntityDao.queryRaw(where, params);
    }

    @Override
    public void save(RecordPushEntity bean) {
        // Inserts the entity if it has no key yet and updates the existing row otherwise.
        mRecordPushEntityDao.save(bean);
    }

    @Override
    public void saveInTx(RecordPushEntity... recordPush) {
        mRecordPushEntityDao.saveInTx(recordPush);
    }

    @Override
    public void update(RecordPushEntity bean) {
        mRecordPushEntityDao.update(bean);
    }

}
