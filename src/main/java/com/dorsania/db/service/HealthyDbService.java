/*
 * Gives the app shared access to Healthy rows, scoped by user id, through one lazily created
 * instance. Most methods pass straight through to the HealthyDao. The extra queries filter by user
 * together with type and title, or by user and an add flag. refreshFinishStatus resets one user's
 * finish flags by loading that user's rows and updating each one.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.entity.HealthyDao;
import com.dorsania.db.util.GreenDao;

import java.util.List;

/** 
 * <b>类名: </b>HealthyDbService<br/>
 * <b>功能说明: Healthy服务层 </b><br/>
 * 
 */
public class HealthyDbService implements IDbService<Healthy> {


	private DaoSession mDaoSession;
	private HealthyDao mHealthyDao;

	private static HealthyDbService instance;

	private HealthyDbService() {}

	/**
	 * The DAO is fetched once, on the first call; later contexts are ignored.
	 */
	public static HealthyDbService getInstance(Context context) {
		if (instance == null) {
			instance = new HealthyDbService();
			instance.mDaoSession = GreenDao.getInstance(context).getDaoSession();
			instance.mHealthyDao = instance.mDaoSession.getHealthyDao();
		}
		return instance;
	}

	@Override
	public long count() {
		return mHealthyDao.count();
	}

	@Override
	public void delete(Healthy healthy) {
		mHealthyDao.delete(healthy);
	}

	@Override
	public void deleteAll() {
		mHealthyDao.deleteAll();
	}

	@Override
	public void deleteByKey(Long key) {
		mHealthyDao.deleteByKey(key);
	}

	@Override
	public void deleteInTx(Healthy... healthy) {
		mHealthyDao.deleteInTx(healthy);
	}

	@Override
	public boolean hasKey(Healthy healthy) {
		return mHealthyDao.hasKey(healthy);
	}

	@Override
	public long insert(Healthy healthy) {
		return mHealthyDao.insert(healthy);
	}

	@Override
	public void insertInTx(Healthy... healthys) {
		mHealthyDao.insertInTx(healthys);
	}

	@Override
	public long insertOrReplace(Healthy healthy) {
		return mHealthyDao.insertOrReplace(healthy);
	}

	@Override
	public Healthy load(Long key) {
		return mHealthyDao.load(key);
	}

	@Override
	public List<Healthy> loadAll() {
		return mHealthyDao.loadAll();
	}

	@Override
	public List<Healthy> query(int page, int pageSize) {
		// Zero-based paging: page 3 with pageSize 10 returns rows 31 to 40.
		return mHealthyDao.queryBuilder().offset(page * pageSize).limit(pageSize).build().list();
	}

	/** 根据参数查询 */
	public List<Healthy> queryByParams(String userId, String type, String title) {
		// Matches user, type and title exactly, all combined with AND.
		return mHealthyDao.queryBuilder().where(HealthyDao.Properties.UserId.eq(userId),
				HealthyDao.Properties.Type.eq(type),HealthyDao.Properties.Title.eq(title)).build().list();
	}
	/** 根据用户id和添加状态查询 */
	public List<Healthy> queryByUserIdAndAddStatus(String userId, boolean isAdd) {
		// The boolean isAdd is compared against the stored 0/1 value of IsAdd.
		return mHealthyDao.queryBuilder().where(HealthyDao.Properties.UserId.eq(userId),
				HealthyDao.Properties.IsAdd.eq(isAdd)).build().list();
	}


	@Override
	public List<Healthy> queryRaw(String where, String... selectionArg) {
		return mHealthyDao.queryRaw(where, selectionArg);
	}

	@Override
	public void save(Healthy healthy) {
		mHealthyDao.save(healthy);
	}

	@Override
	public void saveInTx(Healthy... healthy) {
		mHealthyDao.saveInTx(healthy);
	}

	@Override
	public void update(Healthy healthy) {
		mHealthyDao.update(healthy);
	}

	/**
	 * 刷新完成的状态
	 */
	public void refreshFinishStatus(String userId) {
		// Loads every row for the user; if there are none, the loop does nothing and no rows
		// change.
		List<Healthy> list = mHealthyDao.queryBuilder().where(HealthyDao.Properties.UserId.eq(userId)).build().list();
		for (Healthy h : list) {
			// Each row is written back by its own update call rather than in one transaction, so a
			// failure partway through leaves earlier rows already reset.
			h.setIsFinish(false);
			update(h);
		}
	}

}
