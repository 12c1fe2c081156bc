/*
 * Groups the data of an order being submitted: amounts kept as strings, a delivery address and a
 * flat list of TempBean rows, each tagged HEADER, CONTENT or BOTTOM so a multi-type list adapter
 * can pick its layout.
 */
package com.example.jlshop.demand.demandBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubmitOrderTempBeans {

    public String balance;
    public String orderPrice;
    public String freight;//运费
    public AddressBean addressBean;
    public List<TempBean> orderGoods;


    public static class TempBean implements MultiItemEntity{

        /**
         * Returns itemType, which defaults to 0 and so matches none of the three constants until
         * it is set.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public static final int HEADER = 1;
        public static final int CONTENT = 2;
        public static final int BOTTOM = 3;

        public String header_name;
        public String content_id;
        public int itemType;
        public String content_img;
        public String content_name;
        public String content_price;
        public String content_spec;
        public String content_amount;
        public String bottom_price;
        public String bottom_hint;


    }

}
