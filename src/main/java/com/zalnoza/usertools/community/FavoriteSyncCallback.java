package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.DataQueueEntity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据同步的响应处理器。
 * <p/>
 * 主要选择需要新增的收藏。
 * 
 */
class FavoriteSyncCallback implements ResultCallback {
    /**
     * 收藏管理类
     */
    final FavoriteManager manager;

    /**
     * 数据同步监听器
     */
    final FavoriteManager.SyncListener listener;

    /**
     * 数据队列DAO
     */
    final DataQueueDao queueDao;

    /**
     * 收藏信息DAO
     */
    final FavoriteDAO favoriteDao;

    /**
     * 已存在的收藏
     */
    final Map existingKeys;

    FavoriteSyncCallback(FavoriteManager _manager, Map _favorites,
            DataQueueDao _queueDao, FavoriteDAO _favoriteDao,
            FavoriteManager.SyncListener _listener) {
        manager = _manager;
        existingKeys = _favorites;
        queueDao = _queueDao;
        favoriteDao = _favoriteDao;
        listener = _listener;
    }

    @Override
    public void notifyData(Object data) {
        final FavoriteJsonTO root = (FavoriteJsonTO) data;
        saveChildren(root);
    }

    public void saveChildren(FavoriteJsonTO root) {
        if (root == null) {
            return;
        }
        List<FavoriteJsonTO> topics = root.getChild();
        if (topics == null || topics.isEmpty()) {
            return;
        }
        List<FavoriteJsonTO> toSaves = new ArrayList<FavoriteJsonTO>(); // 需要保存的收藏
        for (FavoriteJsonTO topic : topics) {
            String type = topic.getType();
            // 只同步以下类型
            if (!"illus".equalsIgnoreCase(type)
                    && !"strip".equalsIgnoreCase(type)
                    && !"story".equalsIgnoreCase(type)
                    && !"community".equalsIgnoreCase(type)) {
                continue;
            }

            String resourceId = topic.getResourceId();

            // 如果本地已有收藏，则忽略
            String tmpKey = manager.joinKey(type, resourceId);
            if (existingKeys != null && !existingKeys.isEmpty()
                    && existingKeys.containsKey(tmpKey)) {
                continue;
            }
            // 如果取消收藏的数据队列有记录，说明用户在服务器同步之前已经取消该记录，服务器端的收藏无需添加到本地。
            DataQueueEntity unfav = queueDao.findUNFA(resourceId, type);
            if (unfav != null) {
                continue;
            }
            toSaves.add(topic);
        }
        if (!toSaves.isEmpty()) {
            favoriteDao.batchCreate(toSaves);
        }
        // 数据同步完成的响应
        if (listener != null) {
            listener.onSynced();
        }
    }

    @Override
    public void onRequestFailed(Exception e) {
        ;
    }
}
