/*
 * Gives access to the message table through the shared service interface, with one lazily created
 * instance that holds the session and the DAO. Besides the pass-through calls it offers three read
 * paths that page differently. query counts offset in pages with no sort order. loadByAsc and
 * loadByDate count offset in rows and return the newest first, by id or by date.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.Message;
import com.dorsania.db.entity.MessageDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class MessageDbService implements IDbService<Message> {

    private static MessageDbService instance;
    private DaoSession mDaoSession;
    private MessageDao mMessageDao;

    private MessageDbService() {

    }

    /**
     * Built once, on the first call, from the GreenDao helper. Later calls return the same object
     * and do not use the context.
     */
    public static MessageDbService getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDbService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mMessageDao = instance.mDaoSession.getMessageDao();
        }
        return instance;
    }

    @Override
    public long count() {
        return mMessageDao.count();
    }

    @Override
    public void delete(Message message) {
        mMessageDao.delete(message);
    }

    @Override
    public void deleteAll() {
        mMessageDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long aLong) {
        mMessageDao.deleteByKey(aLong);
    }

    @Override
    public void deleteInTx(Message... messages) {
        mMessageDao.deleteInTx(messages);
    }

    @Override
    public boolean hasKey(Message message) {
        return mMessageDao.hasKey(message);
    }

    @Override
    public long insert(Message message) {
        return mMessageDao.insert(message);
    }

    @Override
    public void insertInTx(Message... messages) {
        mMessageDao.insertInTx(messages);
    }

    @Override
    public long insertOrReplace(Message message) {
        return mMessageDao.insertOrReplace(message);
    }

    @Override
    public Message load(Long aLong) {
        return mMessageDao.load(aLong);
    }

    @Override
    public List<Message> loadAll() {
        return mMessageDao.loadAll();
    }

    public List<Message> loadByAsc(int offset, int limit) {
        // Sorts by id, highest first, and skips offset rows rather than pages: offset 20 with
        // limit 20 returns the 21st to 40th highest ids.
        return mMessageDao.queryBuilder().orderDesc(MessageDao.Properties.Id)
                .offset(offset)
                .limit(limit)
                .build()
                .list();
    }

    @Override
    public List<Message> query(int offset, int limit) {
        // offset is a page index here: offset 3 with limit 10 skips 30 rows. No order is applied.
        return mMessageDao.queryBuilder().offset(offset * limit).limit(limit).build().list();
    }

    public List<Message> loadByDate(int offset, int limit) {
        // Same row-count paging as loadByAsc, but ordered by Date, newest first. Rows that share a
        // date have no set order between them.
        return mMessageDao.queryBuilder()
                .orderDesc(MessageDao.Properties.Date)
                .offset(offset)
                .limit(limit)
                .build().list();
    }

    @Override
    public List<Message> queryRaw(String where, String... params) {
        return mMessageDao.queryRaw(where, params);
    }

    @Override
    public void save(Message message) {
        mMessageDao.save(message);
    }

    @Override
    public void saveInTx(Message... messages) {
        mMessageDao.saveInTx(messages);
    }

    @Override
    public void update(Message message) {
        mMessageDao.update(message);
    }
}
