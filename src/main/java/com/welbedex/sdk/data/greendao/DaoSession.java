/*
 * Holds one greenDAO session over a database, with a DAO for each of the two entity types. The
 * constructor copies each DAO's config from the shared map, gives the copy an identity scope of
 * the requested type, builds the DAO on it and registers it by entity class. clear empties both
 * identity scopes.
 */
package com.welbedex.sdk.data.greendao;

import com.welbedex.sdk.data.model.BillboardEntity;
import com.welbedex.sdk.data.model.UserEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig billboardEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    private final BillboardEntityDao billboardEntityDao;
    private final UserEntityDao userEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map has to contain both DAO classes, or get returns null and clone fails. Cloning
        // keeps this session's identity cache apart from other sessions built from the same map.
        billboardEntityDaoConfig = daoConfigMap.get(BillboardEntityDao.class).clone();
        billboardEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        billboardEntityDao = new BillboardEntityDao(billboardEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        registerDao(BillboardEntity.class, billboardEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }
    
    /**
     * Drops cached entity objects so later reads come from the database. The stored rows are
     * untouched.
     */
    public void clear() {
        billboardEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
    }

    public BillboardEntityDao getBillboardEntityDao() {
        return billboardEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

}
