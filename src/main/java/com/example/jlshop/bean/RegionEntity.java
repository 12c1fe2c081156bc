/*
 * Plain entity for one region row: a numeric row key plus region id, name and parent id as
 * strings, with getters, setters and a toString of all four fields.
 */
package com.example.jlshop.bean;

/**
 * 地区表实体（REGION_ENTITY），字段与 RegionEntityDao 的列一一对应；
 * parent_id 为 "0" 的是省，其余指向上一级地区的 region_id
 */
public class RegionEntity {

    /**
     * Row key of the local table; parent links go through region_id, not this value.
     */
    private long id;
    /**
     * Compared as text; a child row's parent_id holds this value.
     */
    private String region_id;
    private String region_name;
    private String parent_id;

    public RegionEntity(long id, String region_id, String region_name, String parent_id) {
        this.id = id;
        this.region_id = region_id;
        this.region_name = region_name;
        this.parent_id = parent_id;
    }

    /**
     * Leaves every field at null or 0 until the setters run.
     */
    public RegionEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    @Override
    public String toString() {
        return "RegionEntity{" +
                "id=" + id +
                ", region_id='" + region_id + '\'' +
                ", region_name='" + region_name + '\'' +
                ", parent_id='" + parent_id + '\'' +
                '}';
    }
}
