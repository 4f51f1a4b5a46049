/*
 * Holds one instance of each of the seven DAOs, bound to a single database and identity-scope
 * mode. The constructor clones each DAO's shared configuration from the master's map, gives the
 * clone its own identity scope, builds the DAO on it and registers it under its entity class. The
 * getters hand out these same DAO instances for the life of the session, and clear() empties every
 * cache at once.
 */
package com.pelralia.threefivetwoaircleaner.store.db;

import com.pelralia.threefivetwoaircleaner.model.CityManager;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Pm;
import com.pelralia.threefivetwoaircleaner.model.Wifi;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the master configs; each carries the identity-scope cache that its
     * DAO uses.
     */
    private final DaoConfig xgShareMsgDaoConfig;
    private final DaoConfig xgNoticeMsgDaoConfig;
    private final DaoConfig pmDaoConfig;
    private final DaoConfig wifiDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig cityManagerDaoConfig;
    private final DaoConfig xgRepairMsgDaoConfig;

    private final XgShareMsgDao xgShareMsgDao;
    private final XgNoticeMsgDao xgNoticeMsgDao;
    private final PmDao pmDao;
    private final WifiDao wifiDao;
    private final DeviceDao deviceDao;
    private final CityManagerDao cityManagerDao;
    private final XgRepairMsgDao xgRepairMsgDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the config map shared with other
        // sessions built from the same DaoMaster.
        xgShareMsgDaoConfig = daoConfigMap.get(XgShareMsgDao.class).clone();
        xgShareMsgDaoConfig.initIdentityScope(type);

        xgNoticeMsgDaoConfig = daoConfigMap.get(XgNoticeMsgDao.class).clone();
        xgNoticeMsgDaoConfig.initIdentityScope(type);

        pmDaoConfig = daoConfigMap.get(PmDao.class).clone();
        pmDaoConfig.initIdentityScope(type);

        wifiDaoConfig = daoConfigMap.get(WifiDao.class).clone();
        wifiDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        cityManagerDaoConfig = daoConfigMap.get(CityManagerDao.class).clone();
        cityManagerDaoConfig.initIdentityScope(type);

        xgRepairMsgDaoConfig = daoConfigMap.get(XgRepairMsgDao.class).clone();
        xgRepairMsgDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, which links it back to the session that owns it.
        xgShareMsgDao = new XgShareMsgDao(xgShareMsgDaoConfig, this);
        xgNoticeMsgDao = new XgNoticeMsgDao(xgNoticeMsgDaoConfig, this);
        pmDao = new PmDao(pmDaoConfig, this);
        wifiDao = new WifiDao(wifiDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        cityManagerDao = new CityManagerDao(cityManagerDaoConfig, this);
        xgRepairMsgDao = new XgRepairMsgDao(xgRepairMsgDaoConfig, this);

        // Maps each entity class to its DAO for the session's generic entity-level calls.
        registerDao(XgShareMsg.class, xgShareMsgDao);
        registerDao(XgNoticeMsg.class, xgNoticeMsgDao);
        registerDao(Pm.class, pmDao);
        registerDao(Wifi.class, wifiDao);
        registerDao(Device.class, deviceDao);
        registerDao(CityManager.class, cityManagerDao);
        registerDao(XgRepairMsg.class, xgRepairMsgDao);
    }
    
    /**
     * Empties every entity cache; objects loaded before this call are no longer returned for later
     * loads of the same key.
     */
    public void clear() {
        xgShareMsgDaoConfig.clearIdentityScope();
        xgNoticeMsgDaoConfig.clearIdentityScope();
        pmDaoConfig.clearIdentityScope();
        wifiDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        cityManagerDaoConfig.clearIdentityScope();
        xgRepairMsgDaoConfig.clearIdentityScope();
    }

    public CityManagerDao getCityManagerDao() {
        return cityManagerDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public PmDao getPmDao() {
        return pmDao;
    }

    public WifiDao getWifiDao() {
        return wifiDao;
    }

    public XgNoticeMsgDao getXgNoticeMsgDao() {
        return xgNoticeMsgDao;
    }

    public XgRepairMsgDao getXgRepairMsgDao() {
        return xgRepairMsgDao;
    }

    public XgShareMsgDao getXgShareMsgDao() {
        return xgShareMsgDao;
    }

}
