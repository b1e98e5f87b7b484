/*
 * Exposes the medication-reminder table through the shared service interface and keeps one lazily
 * created instance that owns the session and the DAO. Each method hands its call directly to the
 * DAO, except paging and the lookup by name, which build their own queries.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.entity.MedicRemindDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

public class MedicRemindDbService implements IDbService<MedicRemind> {

    private static MedicRemindDbService instance;
    private DaoSession mDaoSession;
    private MedicRemindDao mMedicRemindDao;

    private MedicRemindDbService() {

    }

    /**
     * The first call builds the object from the GreenDao helper's session. Later calls ignore the
     * context and return the same object.
     */
    public static MedicRemindDbService getInstance(Context context) {
        if (instance == null) {
            instance = new MedicRemindDbService();
            instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
            instance.mMedicRemindDao = instance.mDaoSession.getMedicRemindDao();
        }
        return instance;
    }

    @Override
    public long count() {
        return mMedicRemindDao.count();
    }

    @Override
    public void delete(MedicRemind medicRemind) {
        mMedicRemindDao.delete(medicRemind);
    }

    @Override
    public void deleteAll() {
        mMedicRemindDao.deleteAll();
    }

    @Override
    public void deleteByKey(Long aLong) {
        mMedicRemindDao.deleteByKey(aLong);
    }

    @Override
    public void deleteInTx(MedicRemind... medicReminds) {
        mMedicRemindDao.deleteInTx(medicReminds);
    }

    @Override
    public boolean hasKey(MedicRemind medicRemind) {
        return mMedicRemindDao.hasKey(medicRemind);
    }

    @Override
    public long insert(MedicRemind medicRemind) {
        return mMedicRemindDao.insert(medicRemind);
    }

    @Override
    public void insertInTx(MedicRemind... medicReminds) {
        mMedicRemindDao.insertInTx(medicReminds);
    }

    @Override
    public long insertOrReplace(MedicRemind medicRemind) {
        return mMedicRemindDao.insertOrReplace(medicRemind);
    }

    @Override
    public MedicRemind load(Long aLong) {
        return mMedicRemindDao.load(aLong);
    }

    @Override
    public List<MedicRemind> loadAll() {
        return mMedicRemindDao.loadAll();
    }

    @Override
    public List<MedicRemind> query(int offset, int limit) {
        // Treats offset as a page index: offset 1 with limit 10 skips 10 rows. No sort order is
        // given, so a page's contents follow the order the database returns.
        return mMedicRemindDao.queryBuilder().offset(offset * limit).limit(limit).build().list();
    }

    public List<MedicRemind> queryByName(String drugName){
        // Uses a single exact-equality condition on name and returns every matching row, or an
        // empty list when none match.
        return mMedicRemindDao.queryBuilder().where(MedicRemindDao.Properties.Name.eq(drugName)).build().list();
    }

    @Override
    public List<MedicRemind> queryRaw(String where, String... params) {
        return mMedicRemindDao.queryRaw(where, params);
    }

    @Override
    public void save(MedicRemind medicRemind) {
        // save inserts when the entity has no key yet and updates otherwise, whereas insert always
        // adds a row.
        mMedicRemindDao.save(medicRemind);
    }

    @Override
    public void saveInTx(MedicRemind... medicReminds) {
        mMedicRemindDao.saveInTx(medicReminds);
    }

    @Override
    public void update(MedicRemind medicRemind) {
        mMedicRemindDao.update(medicRemind);
    }
}
