/*
 * Rebuilds the local region table from the server's region list. The response arrives as a raw
 * JSON string and is parsed on an io thread into a flat list of RegionEntity rows covering up to
 * three nesting levels. Each row's parent id is "0" at the top level and the enclosing region's id
 * below it. Only after the whole response has parsed is the table cleared and refilled through
 * RegionUtils. The main-thread subscriber ignores the result and only logs errors.
 */
package com.example.jlshop.service;

import android.app.IntentService;
import android.content.Intent;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.bean.RegionEntity;
import com.example.jlshop.dao.RegionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRegionService extends IntentService {
    private static final String TAG = "UpdateRegionService";

    public UpdateRegionService() {
        super("UpdateRegionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Parsing and the database write both run on io threads; only the final consumers are
        // moved to the main thread.
        RetrofitClient.getInstance().getDefaultApiStore().getRegion().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        List<RegionEntity> entities = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is compared as a string, so both a numeric 0 and "0"
                            // match. Any other status returns without touching the table.
                            if (String.valueOf(jsonObject.get("status")).equals("0")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    RegionEntity regionEntity = new RegionEntity();
                                    // String.valueOf accepts ids given as numbers or strings. If
                                    // an id is not numeric, Long.parseLong throws
                                    // NumberFormatException, which is not caught here, so it
                                    // reaches the error consumer and the table is unchanged.
                                    String region_id = String.valueOf(object.get("region_id"));
                                    String region_name = String.valueOf(object.get("region_name"));
                                    regionEntity.setId(Long.parseLong(region_id));
                                    regionEntity.setRegion_id(region_id);
                                    regionEntity.setRegion_name(region_name);
                                    // For
                                    // {"region_id":1,"child":[{"region_id":11,"child":[{"region_id":111}]}]}
                                    // the rows are 1 with parent "0", 11 with parent "1" and 111
                                    // with parent "11", each added after its parent.
                                    regionEntity.setParent_id("0");
                                    entities.add(regionEntity);
                                    // "child" is required on top-level regions, where getJSONArray
                                    // throws if it is missing, but optional on the second level,
                                    // which is checked with has.
                                    JSONArray child = object.getJSONArray("child");
                                    for (int j = 0; j < child.length(); j++) {
                                        JSONObject object1 = child.getJSONObject(j);
                                        RegionEntity regionEntity1 = new RegionEntity();

                                        String region_id1 = String.valueOf(object1.get("region_id"));
                                        String region_name1 = String.valueOf(object1.get("region_name"));
                                        regionEntity1.setId(Long.parseLong(region_id1));
                                        regionEntity1.setRegion_id(region_id1);
                                        regionEntity1.setRegion_name(region_name1);
                                        regionEntity1.setParent_id(region_id);
                                        entities.add(regionEntity1);
                                        if (object1.has("child")) {
                                            JSONArray child1 = object1.getJSONArray("child");
                                            for (int k = 0; k < child1.length(); k++) {
                                                JSONObject object2 = child1.getJSONObject(k);
                                                RegionEntity regionEntity2 = new RegionEntity();
                                                String region_id2 = String.valueOf(object2.get("region_id"));
                                                String region_name2 = String.valueOf(object2.get("region_name"));
                                                regionEntity2.setId(Long.parseLong(region_id2));
                                                regionEntity2.setRegion_id(region_id2);
                                                regionEntity2.setRegion_name(region_name2);
                                                regionEntity2.setParent_id(region_id1);
                                                entities.add(regionEntity2);
                                            }
                                        }

                                    }
                                }
                            } else {
                                // Returning from accept still lets the string reach the empty
                                // onNext consumer below.
                                return;
                            }
                        } catch (JSONException e) {
                            // A malformed response writes nothing, so the old table stays intact.
                            e.printStackTrace();
                            return;
                        }

                        // The delete runs only after the whole list has been built, so a parse
                        // failure never leaves the table empty or half filled.
                        new RegionUtils(App.getInstance()).deleteRegionAll();
                        new RegionUtils(App.getInstance()).insertRegionEntity(entities);

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            // The response string is ignored here; all the work happens in doOnNext.
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            // Without a network the table keeps what it had (unhandled, RxJava would end the app).
            @Override
            public void accept(Throwable e) throws Exception {
                App.log(TAG, "getRegion: " + e);
            }
        });
    }
}
