/*
 * Recharge amounts on offer for an oil card type (eshop/gas_index_lists). select is local state
 * only: the amount ticked in the grid.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class OilCardProductBean {

    private List<Item_list> item_list;

    public List<Item_list> getItem_list() {
        return item_list;
    }

    public static class Item_list {
        private String itemId;
        private String price;
        private boolean select;

        public String getItemId() {
            return itemId;
        }
        public String getPrice() {
            return price;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
        public boolean isSelect() {
            return select;
        }
    }
}
