/*
 * Train travel insurances on offer (eshop/train_insurs_list). chose is local state only: the
 * item ticked in the list.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class InsuranceBean {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String itemId;
        private String itemName;
        private String price;
        private boolean chose;

        public String getItemId() {
            return itemId;
        }
        public String getItemName() {
            return itemName;
        }
        public String getPrice() {
            return price;
        }

        public void setChose(boolean chose) {
            this.chose = chose;
        }
        public boolean isChose() {
            return chose;
        }
    }
}
