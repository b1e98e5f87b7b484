/*
 * Gives one process-wide access point to CacheEntity rows. It lets callers work either with the
 * numeric primary key or with the string cache key. String-key operations first query by CacheKey,
 * then act on the id found. The remaining methods pass straight through to the CacheEntityDao from
 * the shared GreenDao session.
 */
package com.dorsania.db.service;

import android.content.Context;

import com.dorsania.db.entity.CacheEntity;
import com.dorsania.db.entity.CacheEntityDao;
import com.dorsania.db.entity.DaoSession;
import com.dorsania.db.util.GreenDao;

import java.util.List;

/** 
 * <b>类名: </b>CacheManagerDbService<br/>
 * <b>功能说明:  对外提供API接口层</b><br/>
 * 
 */
public class CacheManagerDbService implements IDbService<CacheEntity> {

	private static CacheManagerDbService cacheManagerDbService;
	private DaoSession daoSession;
	private CacheEntityDao cacheEntityDao;

	private CacheManagerDbService(Context context) {
		daoSession = GreenDao.getInstance(context).getDaoSession();
		cacheEntityDao = daoSession.getCacheEntityDao();
	}

	public static CacheManagerDbService getInstance(Context context) {
		if (cacheManagerDbService == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each building an instance.
			synchronized (CacheManagerDbService.class) {
				if (cacheManagerDbService == null) {
					cacheManagerDbService = new CacheManagerDbService(context);
				}
			}
		}
		return cacheManagerDbService;
	}

	@Override
	public long count() {
		return cacheEntityDao.count();
	}

	@Override
	public void delete(CacheEntity entity) {
		cacheEntityDao.delete(entity);
	}

	@Override
	public void deleteAll() {
		cacheEntityDao.deleteAll();
	}

	@Override
	public void deleteByKey(Long key) {
		cacheEntityDao.deleteByKey(key);
	}

	public void deleteByKey(String cacheKey) {
		// Resolves the string key to a row first; if nothing matches, the method returns without
		// touching the table.
		CacheEntity cacheEntity = load(cacheKey);
		if (cacheEntity == null) {
			return;
		}
		// Only the first matching row is deleted, because load(String) returns just the first
		// result when several rows share a cache key.
		cacheEntityDao.deleteByKey(cacheEntity.getId());
	}

	@Override
	public void deleteInTx(CacheEntity... entities) {
		cacheEntityDao.deleteInTx(entities);
	}

	@Override
	public boolean hasKey(CacheEntity entity) {
		return cacheEntityDao.hasKey(entity);
	}

	@Override
	public long insert(CacheEntity entity) {
		return cacheEntityDao.insert(entity);
	}

	@Override
	public void insertInTx(CacheEntity... entities) {
		cacheEntityDao.insertInTx(entities);
	}

	@Override
	public long insertOrReplace(CacheEntity entity) {
		return cacheEntityDao.insertOrReplace(entity);
	}

	@Override
	public CacheEntity load(Long key) {
		return cacheEntityDao.load(key);
	}

	public CacheEntity load(String cacheKey) {
		// CacheKey is matched exactly; an empty result gives null, and with several matches only
		// the first row is returned.
		List<CacheEntity> list = cacheEntityDao.queryBuilder().where(CacheEntityDao.Properties.CacheKey.eq(cacheKey)).build().list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}


	@Override
	public List<CacheEntity> loadAll() {
		// Builds an unfiltered query, so every row is returned just as with the DAO's own loadAll.
		return cacheEntityDao.queryBuilder().build().list();
	}

	@Override
	public List<CacheEntity> query(int page, int pageSize) {
		// Zero-based paging: page 0 with pageSize 20 returns the first 20 rows, and page 1 returns
		// rows 21 to 40.
		return cacheEntityDao.queryBuilder().offset(page * pageSize).limit(pageSize).build().list();
	}

	@Override
	public List<CacheEntity> queryRaw(String where, String... selectionArg) {
		// where is SQL text appended after greenDAO's select clause, and each ? in it is filled
		// from selectionArg in order.
		return cacheEntityDao.queryRaw(where, selectionArg);
	}

	@Override
	public void save(CacheEntity entity) {
		cacheEntityDao.save(entity);
	}

	@Override
	public void saveInTx(CacheEntity... entities) {
		cacheEntityDao.saveInTx(entities);
	}

	@Override
	public void update(CacheEntity entity) {
		cacheEntityDao.update(entity);
	}

}
