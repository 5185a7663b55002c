/*
 * Keeps one CleanableCache per target id and creates missing ones through the subclass's
 * newCacheData on first lookup. The constructor registers a listener with AccountManager, so each
 * login status change walks every stored cache. LOGIN_FAIL calls cleanCache on each cache, and any
 * other status calls logInCleanCache. Cleaning leaves the entries in the map; only reMoveCacheData
 * takes one out.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lhzy.com.bluebee.m.account.AccountManager;

/** 用于管理各个业务的缓存 */
public abstract class CacheManager {
    private Map<String, CleanableCache> mDataMap;

    public CacheManager(Context context) {
        mDataMap = new HashMap<String, CleanableCache>();
        AccountManager.addUserOB(new UserStatusListener());
    }

    /**
     * Empty or null ids and null caches are ignored, and an existing id is overwritten.
     */
    public void addCacheData(String targetId, CleanableCache cacheData) {
        if (mDataMap == null) {
            mDataMap = new HashMap<String, CleanableCache>();
        }
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (cacheData == null) {
            return;
        }
        mDataMap.put(targetId, cacheData);
    }

    /** 移除 targetId 对应的缓存数据 */
    public void reMoveCacheData(String targetId) {
        if (mDataMap == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        mDataMap.remove(targetId);
    }

    /**
     * A null from newCacheData is not stored, so the next lookup for that id calls the factory
     * again.
     */
    public CleanableCache getCacheData(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        if (mDataMap == null) {
            mDataMap = new HashMap<String, CleanableCache>();
        }
        CleanableCache cacheData = mDataMap.get(targetId);
        if (cacheData == null) {
            cacheData = newCacheData(targetId);
            if (null != cacheData) {
                addCacheData(targetId, cacheData);
            }
        }
        return cacheData;
    }

    /**
     * Subclasses return a new cache for targetId, or null when none should be kept.
     */
    protected abstract CleanableCache newCacheData(String targetId);

    /** 清空缓存 */
    public void cleanCache() {
        if (mDataMap == null || mDataMap.size() < 1) {
            return;
        }
        Iterator<String> iterator = mDataMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CleanableCache cacheData = mDataMap.get(key);
            if (cacheData != null) {
                cacheData.cleanCache();
            }
        }
    }

    public void logInCleanCache() {
        if (mDataMap == null || mDataMap.size() < 1) {
            return;
        }
        Iterator<String> iterator = mDataMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CleanableCache cacheData = mDataMap.get(key);
            if (cacheData != null) {
                cacheData.logInCleanCache();
            }
        }
    }

    /**
     * Being an inner class, it calls the clean methods of the manager that created it.
     */
    class UserStatusListener implements AccountManager.UserStatusChanged {

        private UserStatusListener() {
        }

        @Override
        public void userStatusChanged(AccountManager.LoginStatus loginStatus) {
            if (loginStatus == AccountManager.LoginStatus.LOGIN_FAIL) {
                cleanCache();
            } else {
                logInCleanCache();
            }
        }
    }
}
