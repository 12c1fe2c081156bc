/*
 * Holds a tracking result as plain data: a top-level record with two integer totals and a list of
 * Logistics entries. Each Logistics entry carries status and message strings, an id, a company
 * name, a list of Goods_info items and a list of Shipping_info time and context lines. All three
 * nested types are non-static inner classes, so every instance is tied to an enclosing
 * LogisticsBean. The toString methods nest, so printing the outer bean prints every entry, item
 * and line beneath it.
 */
package com.example.jlshop.bean;

import java.util.List;

public class LogisticsBean {

    private String no;

    /**
     * A plain int, so it reads 0 when never set, while the String fields stay null.
     */
    private int total_quantity;

    private int total_express;

    /**
     * Elements are inner-class instances, so creating one in code needs an enclosing bean, as in
     * bean.new Logistics().
     */
    private List<Logistics> data;


    /**
     * The list renders through its elements' toString methods, and a null list prints as
     * data=null.
     */
    @Override
    public String toString() {
        return "LogisticsBean{" +
                "total_quantity=" + total_quantity +
                ", total_express=" + total_express +
                ", no='" + no + '\'' +
                ", data=" + data +
                '}';
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public int getTotal_express() {
        return total_express;
    }

    public void setTotal_express(int total_express) {
        this.total_express = total_express;
    }

    public void setData(List<Logistics> data) {
        this.data = data;
    }

    public List<Logistics> getData() {
        return data;
    }

    /**
     * One timed text line of a Logistics entry. The time is kept as a String, and nothing here
     * parses or orders it.
     */
    public class Shipping_info {

        private String time;

        private String context;

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getContext() {
            return context;
        }

        @Override
        public String toString() {
            return "Shipping_info{" +
                    "time='" + time + '\'' +
                    ", context='" + context + '\'' +
                    '}';
        }
    }

    /**
     * Non-static, so each instance holds an implicit reference to the LogisticsBean it was created
     * in.
     */
    public class Logistics {
        private String status;
        private String msg;
        private String shipping_id;
        private String express_company;
        /**
         * Both lists stay null until set, and the getters return the stored reference as it is.
         */
        private List<Goods_info> goods_info;
        private List<Shipping_info> shipping_info;


        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public void setShipping_id(String shipping_id) {
            this.shipping_id = shipping_id;
        }

        public String getShipping_id() {
            return shipping_id;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getExpress_company() {
            return express_company;
        }

        public List<Goods_info> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<Goods_info> goods_info) {
            this.goods_info = goods_info;
        }


        public void setShipping_info(List<Shipping_info> shipping_info) {
            this.shipping_info = shipping_info;
        }

        public List<Shipping_info> getShipping_info() {
            return shipping_info;
        }

        @Override
        public String toString() {
            return "Logistics{" +
                    "status='" + status + '\'' +
                    ", msg='" + msg + '\'' +
                    ", shipping_id='" + shipping_id + '\'' +
                    ", express_company='" + express_company + '\'' +
                    ", goods_info=" + goods_info +
                    ", shipping_info=" + shipping_info +
                    '}';
        }
    }

    public class Goods_info {
        private String goods_name;
        private String goods_image;
        /**
         * Kept as a String, unlike the int totals on the outer bean, so any arithmetic needs the
         * caller to parse it first.
         */
        private String quantity;
        private String specification;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }


        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getSpecification() {
            return specification;
        }

        /**
         * Prints goods_name, goods_image and specification, each in quotes, so an unset one shows
         * as 'null'.
         */
        @Override
        public String toString() {
            return "Goods_info{" +
                    "goods_name='" + goods_name + '\'' +
                    ", goods_image='" + goods_image + '\'' +
                    ", specification='" + specification + '\'' +
                    '}';
        }
    }
}
