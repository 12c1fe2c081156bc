/*
 * Wraps the city table behind a shared DaoManager: the constructor fetches the singleton and
 * initialises it with a context, then each method runs one operation through the manager's session
 * and calls closeConnection. The batch insert and delete-all catch failures and report false,
 * while insertItem and queryAllCity let exceptions propagate to the caller.
 */
package com.example.jlshop.dao;

import android.content.Context;

import com.example.jlshop.bean.CityEntity;

import java.util.List;

public class CityUtils {
    private static final String TAG = CityUtils.class.getSimpleName();
    private DaoManager mManager;
    public CityUtils(Context context){
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }
    public boolean insertItem(CityEntity regionEntity) {
        boolean flag = false;

        // Any row id other than -1 counts as a successful insert.
        flag = mManager.getDaoSession().getCityEntityDao().insert(regionEntity)!=-1;

        mManager.closeConnection();
        return flag;
    }
    public boolean insertCityEntity(final List<CityEntity> cityEntityList){
        boolean flag = false;

        try{
            // The whole list is written in one transaction, replacing rows with matching keys;
            // flag turns true only if runInTx returns without throwing.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for(CityEntity cityEntity:cityEntityList){
                        mManager.getDaoSession().getCityEntityDao().insertOrReplace(cityEntity);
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
    public boolean deleteCityAll(){
        boolean flag = false;
        try {
            mManager.getDaoSession().getCityEntityDao().deleteAll();
            flag=true;
        } catch (Exception e) {
            flag=false;
            e.printStackTrace();
        }

        mManager.closeConnection();
        return flag;
    }

    public List<CityEntity> queryAllCity(){
        List<CityEntity> regionEntities = mManager.getDaoSession().getCityEntityDao().loadAll();

        mManager.closeConnection();
        return regionEntities;

    }
}
