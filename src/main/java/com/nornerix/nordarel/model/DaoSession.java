/*
 * Holds one DAO per entity for a single greenDAO session. Each registered DaoConfig is cloned and
 * given an identity scope of the requested type. Entities cached in this session therefore do not
 * leak into another session made from the same master.
 */
package com.nornerix.nordarel.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final TokenResponseDao tokenResponseDao;
    private final NoticeDetailDao noticeDetailDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // A class the master did not register gives null and throws here. Cloning leaves the
        // master's shared config unchanged for later sessions.
        DaoConfig tokenConfig = daoConfigMap.get(TokenResponseDao.class).clone();
        tokenConfig.initIdentityScope(type);
        DaoConfig noticeConfig = daoConfigMap.get(NoticeDetailDao.class).clone();
        noticeConfig.initIdentityScope(type);
        tokenResponseDao = new TokenResponseDao(tokenConfig, this);
        noticeDetailDao = new NoticeDetailDao(noticeConfig, this);
        registerDao(TokenResponse.class, tokenResponseDao);
        registerDao(com.nornerix.nordarel.notice.NoticeDetail.class, noticeDetailDao);
    }

    public TokenResponseDao getTokenResponseDao() {
        return tokenResponseDao;
    }

    public NoticeDetailDao getNoticeDetailDao() {
        return noticeDetailDao;
    }
}
