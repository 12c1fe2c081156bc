/*
 * Builds one greenDAO session for the two entities. For each DAO it clones the config from the
 * shared map, sets the identity scope type, creates the DAO bound to this session and registers it
 * under its entity class. The map must hold entries for both DAO classes, because a missing entry
 * makes get return null and the clone call throw.
 */
package com.example.jlshop.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityEntityDaoConfig;
    private final DaoConfig regionEntityDaoConfig;

    private final CityEntityDao cityEntityDao;
    private final RegionEntityDao regionEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache separate from the shared config in the
        // map.
        cityEntityDaoConfig = daoConfigMap.get(CityEntityDao.class).clone();
        cityEntityDaoConfig.initIdentityScope(type);

        regionEntityDaoConfig = daoConfigMap.get(RegionEntityDao.class).clone();
        regionEntityDaoConfig.initIdentityScope(type);

        cityEntityDao = new CityEntityDao(cityEntityDaoConfig, this);
        regionEntityDao = new RegionEntityDao(regionEntityDaoConfig, this);

        // Registration lets the base session find the right DAO from an entity's class.
        registerDao(CityEntity.class, cityEntityDao);
        registerDao(RegionEntity.class, regionEntityDao);
    }
    
    /**
     * Empties both entity caches; the DAOs stay usable and later reads go back to the database.
     */
    public void clear() {
        cityEntityDaoConfig.clearIdentityScope();
        regionEntityDaoConfig.clearIdentityScope();
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }

    public RegionEntityDao getRegionEntityDao() {
        return regionEntityDao;
    }

}
