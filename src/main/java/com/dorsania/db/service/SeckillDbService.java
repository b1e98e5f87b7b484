/*
 * Wraps the DAO for the Seckill table behind the shared service interface and uses one lazily
 * built instance that keeps the session and the DAO. Besides the pass-through methods, it can find
 * or bulk-delete every row for a product id.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.Seckill;
import com.dorsania.db.entity.SeckillDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class SeckillDbService implements IDbService<Seckill> {

    private static SeckillDbService instance;
    private DaoSession mDaoSession;
    private SeckillDao mSeckillDao;

    private SeckillDbService() {

    }

    /**
     * The first call sets up the instance from the GreenDao helper's session. Every later call
     * returns that instance and does not use the context.
     */
    public static SeckillDbService getInstance(Context context) {
        if (instance == null) {
            instance = new SeckillDbService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mSeckillDao = instance.mDaoSession.getSeckillDao();
        }
        return instance;
    }

    @Override
    public long count() {
        return mSeckillDao.count();
    }

    @Override
    public void delete(Seckill bean) {
        mSeckillDao.delete(bean);
    }

    @Override
    public void deleteAll() {
        mSeckillDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long id) {
        mSeckillDao.deleteByKey(id);
    }

    public void deleteByProductId(String productId) {
        // Removes all rows with this product id in one SQL delete, without loading them. Entities
        // that were already loaded stay in the session cache, and if no row matches, nothing is
        // deleted.
        mSeckillDao.queryBuilder().where(SeckillDao.Properties.ProductId
                .eq(productId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteInTx(Seckill... types) {
        mSeckillDao.deleteInTx(types);
    }

    @Override
    public boolean hasKey(Seckill bean) {
        return mSeckillDao.hasKey(bean);
    }

    @Override
    public long insert(Seckill bean) {
        return mSeckillDao.insert(bean);
    }

    @Override
    public void insertInTx(Seckill... types) {
        mSeckillDao.insertInTx(types);
    }

    @Override
    public long insertOrReplace(Seckill bean) {
        return mSeckillDao.insertOrReplace(bean);
    }

    @Override
    public Seckill load(Long id) {
        return mSeckillDao.load(id);
    }

    @Override
    public List<Seckill> loadAll() {
        return mSeckillDao.loadAll();
    }

    @Override
    public List<Seckill> query(int offset, int limit) {
        // offset is a page index: offset 1 with limit 20 skips 20 rows. Results are unsorted.
        return mSeckillDao.queryBuilder().offset(offset * limit).limit(limit).build().list();
    }

    public List<Seckill> queryByProductId(String productId) {
        // Returns every row with this product id, in no set order, or an empty list when none
        // match.
        return mSeckillDao.queryBuilder().where(SeckillDao.Properties.ProductId
                .eq(productId)).build().list();
    }

    @Override
    public List<Seckill> queryRaw(String where, String... params) {
        return mSeckillDao.queryRaw(where, params);
    }

    @Override
    public void save(Seckill bean) {
        mSeckillDao.save(bean);
    }

    @Override
    public void saveInTx(Seckill... types) {
        mSeckillDao.saveInTx(types);
    }

    @Override
    public void update(Seckill bean) {
        mSeckillDao.update(bean);
    }

}
