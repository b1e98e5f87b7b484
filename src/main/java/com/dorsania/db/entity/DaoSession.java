package com.dorsania.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmDaoConfig;
    private final DaoConfig cacheEntityDaoConfig;
    private final DaoConfig healthArticleDaoConfig;
    private final DaoConfig healthyDaoConfig;
    private final DaoConfig historyTabDaoConfig;
    private final DaoConfig medicRemindDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig recordPushEntityDaoConfig;
    private final DaoConfig scanHistoryDaoConfig;
    private final DaoConfig seckillDaoConfig;

    private final AlarmDao alarmDao;
    private final CacheEntityDao cacheEntityDao;
    private final HealthArticleDao healthArticleDao;
    private final HealthyDao healthyDao;
    private final HistoryTabDao historyTabDao;
    private final MedicRemindDao medicRemindDao;
    private final MessageDao messageDao;
    private final RecordPushEntityDao recordPushEntityDao;
    private final ScanHistoryDao scanHistoryDao;
    private final SeckillDao seckillDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        cacheEntityDaoConfig = daoConfigMap.get(CacheEntityDao.class).clone();
        cacheEntityDaoConfig.initIdentityScope(type);

        healthArticleDaoConfig = daoConfigMap.get(HealthArticleDao.class).clone();
        healthArticleDaoConfig.initIdentityScope(type);

        healthyDaoConfig = daoConfigMap.get(HealthyDao.class).clone();
        healthyDaoConfig.initIdentityScope(type);

        historyTabDaoConfig = daoConfigMap.get(HistoryTabDao.class).clone();
        historyTabDaoConfig.initIdentityScope(type);

        medicRemindDaoConfig = daoConfigMap.get(MedicRemindDao.class).clone();
        medicRemindDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        recordPushEntityDaoConfig = daoConfigMap.get(RecordPushEntityDao.class).clone();
        recordPushEntityDaoConfig.initIdentityScope(type);

        scanHistoryDaoConfig = daoConfigMap.get(ScanHistoryDao.class).clone();
        scanHistoryDaoConfig.initIdentityScope(type);

        seckillDaoConfig = daoConfigMap.get(SeckillDao.class).clone();
        seckillDaoConfig.initIdentityScope(type);

        alarmDao = new AlarmDao(alarmDaoConfig, this);
        cacheEntityDao = new CacheEntityDao(cacheEntityDaoConfig, this);
        healthArticleDao = new HealthArticleDao(healthArticleDaoConfig, this);
        healthyDao = new HealthyDao(healthyDaoConfig, this);
        historyTabDao = new HistoryTabDao(historyTabDaoConfig, this);
        medicRemindDao = new MedicRemindDao(medicRemindDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        recordPushEntityDao = new RecordPushEntityDao(recordPushEntityDaoConfig, this);
        scanHistoryDao = new ScanHistoryDao(scanHistoryDaoConfig, this);
        seckillDao = new SeckillDao(seckillDaoConfig, this);

        registerDao(Alarm.class, alarmDao);
        registerDao(CacheEntity.class, cacheEntityDao);
        registerDao(HealthArticle.class, healthArticleDao);
        registerDao(Healthy.class, healthyDao);
        registerDao(HistoryTab.class, historyTabDao);
        registerDao(MedicRemind.class, medicRemindDao);
        registerDao(Message.class, messageDao);
        registerDao(RecordPushEntity.class, recordPushEntityDao);
        registerDao(ScanHistory.class, scanHistoryDao);
        registerDao(Seckill.class, seckillDao);
    }

    public void clear() {
        alarmDaoConfig.clearIdentityScope();
        cacheEntityDaoConfig.clearIdentityScope();
        healthArticleDaoConfig.clearIdentityScope();
        healthyDaoConfig.clearIdentityScope();
        historyTabDaoConfig.clearIdentityScope();
        medicRemindDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        recordPushEntityDaoConfig.clearIdentityScope();
        scanHistoryDaoConfig.clearIdentityScope();
        seckillDaoConfig.clearIdentityScope();
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public CacheEntityDao getCacheEntityDao() {
        return cacheEntityDao;
    }

    public HealthArticleDao getHealthArticleDao() {
        return healthArticleDao;
    }

    public HealthyDao getHealthyDao() {
        return healthyDao;
    }

    public HistoryTabDao getHistoryTabDao() {
        return historyTabDao;
    }

    public MedicRemindDao getMedicRemindDao() {
        return medicRemindDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public RecordPushEntityDao getRecordPushEntityDao() {
        return recordPushEntityDao;
    }

    public ScanHistoryDao getScanHistoryDao() {
        return scanHistoryDao;
    }

    public SeckillDao getSeckillDao() {
        return seckillDao;
    }

}
