package com.veldedex.hdwallpapers.greendao;

import java.util.List;

/**
 * The stored favourites. A wallpaper is matched by its idStr, since one from the API has no database key yet.
 */
public class WallPaperManager {
    private final WallPaperEntityDao dao;

    public WallPaperManager(WallPaperEntityDao dao) {
        this.dao = dao;
    }

    public List<WallPaperEntity> findByIdStr(String idStr) {
        return dao.queryBuilder().where(WallPaperEntityDao.Properties.IdStr.eq(idStr)).list();
    }

    public void insertObject(WallPaperEntity entity) {
        dao.insert(entity);
    }

    public void deleteObject(WallPaperEntity entity) {
        dao.queryBuilder().where(WallPaperEntityDao.Properties.IdStr.eq(entity.getIdStr()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Every stored wallpaper, in the order they were stored.
     */
    public List<WallPaperEntity> QueryAll(Class<WallPaperEntity> entityClass) {
        return dao.queryBuilder().orderAsc(WallPaperEntityDao.Properties.Id).list();
    }
}
