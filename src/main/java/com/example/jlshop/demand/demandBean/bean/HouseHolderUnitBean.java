/*
 * Utility units (water, power or gas companies) of a city (eshop/water_coal_item_list). A picked
 * Item is posted on EventBus to the account form.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class HouseHolderUnitBean {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String itemId;
        private String itemName;

        public String getItemId() {
            return itemId;
        }
        public String getItemName() {
            return itemName;
        }
    }
}
