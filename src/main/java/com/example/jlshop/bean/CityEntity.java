/*
 * Plain holder for one city row, a numeric id and its name. The full constructor builds a row at
 * once; the empty one plus the setters fill it field by field.
 */
package com.example.jlshop.bean;

/**
 * 城市表实体（CITY_ENTITY），字段与 CityEntityDao 的列一一对应
 */
public class CityEntity {

    private long id;
    private String city_name;

    public CityEntity(long id, String city_name) {
        this.id = id;
        this.city_name = city_name;
    }

    public CityEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
