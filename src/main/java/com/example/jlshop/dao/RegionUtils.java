/*
 * Gives read and write access to the region table through the shared DaoManager session, mostly
 * via its generic entity methods. Each method calls closeConnection after its operation on the
 * normal path; all but insertItem, queryAllRegion and queryMeiziByNativeSql catch exceptions,
 * print them and return false, while those three let exceptions through.
 */
package com.example.jlshop.dao;

import android.content.Context;

import com.example.jlshop.App;
import com.example.jlshop.bean.RegionEntity;

import java.util.List;

public class RegionUtils {
    private static final String TAG = RegionUtils.class.getSimpleName();
    private DaoManager mManager;
    public RegionUtils(Context context){
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }
    public boolean insertItem(RegionEntity regionEntity) {
        boolean flag = false;

        // Success means the returned row id is not -1; the result is logged with the entity's
        // toString before the connection closes.
        flag = mManager.getDaoSession().getRegionEntityDao().insert(regionEntity)!=-1;

        App.log(TAG, "insert Meizi :" + flag+"-->"+regionEntity.toString());
        mManager.closeConnection();
        return flag;
    }
    public  boolean insertRegionEntity(final List<RegionEntity> regionEntityList){
        boolean flag = false;

        try{
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for(RegionEntity regionEntity:regionEntityList){
                        // Uses the session's generic insertOrReplace inside one transaction, so a
                        // row with the same key is overwritten.
                        mManager.getDaoSession().insertOrReplace(regionEntity);
                    }
                    mManager.closeConnection();
                }
            });
            flag = true;
        } catch (Exception e){
            flag = false;
            e.printStackTrace();

        }
        return flag;
    }

    public boolean deleteRegionItem(RegionEntity meizi) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(meizi);
            flag=true;
        } catch (Exception e) {
            flag=false;
            e.printStackTrace();
        }

        // Runs whether or not the delete threw, since it sits outside the try.
        mManager.closeConnection();
        return flag;
    }

    /**
     * delete all regions
     *
     */
    public boolean deleteRegionAll(){
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(RegionEntity.class);
            flag=true;
        } catch (Exception e) {
            flag=false;
            e.printStackTrace();
        }

        mManager.closeConnection();
        return flag;
    }

    /**
     * Writes the entity back by its key; false means the session threw.
     */
    public boolean updateRegion(RegionEntity note) {
        boolean flag = false;
        try {
            mManager.getDaoSession().update(note);
            flag=true;
        } catch (Exception e) {
            flag=false;
            e.printStackTrace();
        }

        mManager.closeConnection();
        return flag;
    }

    public List<RegionEntity> queryAllRegion(){
        List<RegionEntity> regionEntities = mManager.getDaoSession().loadAll(RegionEntity.class);

        mManager.closeConnection();
        return regionEntities;

    }
    /**
     *
     * 使用native sql进行查询操作
     *
     */
    public List<RegionEntity> queryMeiziByNativeSql(String sql, String[] conditions){
        // Hands sql and conditions straight to the session's raw query for RegionEntity;
        // conditions supply values for the query's placeholders, in order.
        List<RegionEntity> meizi = mManager.getDaoSession().queryRaw(RegionEntity.class,sql,conditions);

        mManager.closeConnection();

        return meizi;
    }
}
