/*
 * Keeps one process-wide greenDAO setup. init stores the application context, the first
 * getDaoSession opens the database and a session, and closeConnection drops only the session, so
 * the next call builds a fresh one. init must run before the first getDaoSession, since the open
 * helper is built from the stored context.
 */
package com.example.jlshop.dao;

import android.content.Context;

import com.example.jlshop.bean.DaoMaster;
import com.example.jlshop.bean.DaoSession;

/**
 * greenDAO 数据库管理单例：打开 jlshop.db，提供 DaoSession
 */
public class DaoManager {
    private static final String DB_NAME = "jlshop.db";
    /**
     * volatile lets double-checked locking hand other threads a fully built instance.
     */
    private static volatile DaoManager mInstance;

    private Context mContext;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 第一次调用时打开数据库（表不存在则创建），之后复用；会话关闭后再取会新建一个
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            mDaoMaster = new DaoMaster(helper.getWritableDb());
        }
        if (mDaoSession == null) {
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    /**
     * 关闭当前会话并清空它缓存的实体。数据库本身保持打开：CityUtils/RegionUtils 会在
     * runInTx 的事务里调用本方法，而且地区表在后台线程写入的同时界面线程也在查询，
     * 这时关掉数据库会让事务无法提交、查询失败
     */
    public synchronized void closeConnection() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }
}
