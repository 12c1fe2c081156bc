/*
 * Holds an order detail response as three nesting levels: the bean wraps an Orderlists holder,
 * which holds a list of Orderlist entries, and each entry may carry one DetailInfo. Orderlist
 * keeps the order's id, number, money, type, payment type, time and category; DetailInfo puts
 * train trip fields alongside name, mobile, recharge account and card type, with all values as
 * strings. Reaching a detail goes getOrderlists().getOrderlist().get(i).getDetailInfo(), and any
 * level is null if it was never set.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class MyOrderDetailBean {
    private Orderlists orderlists;

    /**
     * Prints through Orderlists.toString, so the whole tree appears in one string.
     */
    @Override
    public String toString() {
        return "MyOrderDetailBean{" +
                "orderlists=" + orderlists +
                '}';
    }

    public void setOrderlists(Orderlists orderlists) {
        this.orderlists = orderlists;
    }
    public Orderlists getOrderlists() {
        return orderlists;
    }

    /**
     * One order row; a non-static inner class, so creating one in code needs an enclosing
     * instance, as in detail.new Orderlist().
     */
    public class Orderlist{
        /**
         * category is stored and exposed but not printed by toString.
         */
        private String category;
        private String id;
        private String orderno;
        private String money;
        private String type;
        private String pay_type;
        private String add_time;
        /**
         * Nested detail object; it stays null when none was set for the order.
         */
        private DetailInfo detailInfo;

        /**
         * Prints id through add_time and then the nested detailInfo, which prints through its own
         * toString or as null; category is left out.
         */
        @Override
        public String toString() {
            return "Orderlist{" +
                    "id='" + id + '\'' +
                    ", orderno='" + orderno + '\'' +
                    ", money='" + money + '\'' +
                    ", type='" + type + '\'' +
                    ", pay_type='" + pay_type + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", detailInfo=" + detailInfo +
                    '}';
        }

        /**
         * The accessors below store and return references unchanged, with no checks.
         */
        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }
        public String getOrderno() {
            return orderno;
        }

        public void setMoney(String money) {
            this.money = money;
        }
        public String getMoney() {
            return money;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
        public String getPay_type() {
            return pay_type;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
        public String getAdd_time() {
            return add_time;
        }

        public void setDetailInfo(DetailInfo detailInfo) {
            this.detailInfo = detailInfo;
        }
        public DetailInfo getDetailInfo() {
            return detailInfo;
        }
    }

    /**
     * Holder for the list of Orderlist rows, the middle nesting level.
     */
    public class Orderlists{
        private List<Orderlist> orderlist;

        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }
        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        /**
         * Prints the list, which calls Orderlist.toString on each element.
         */
        @Override
        public String toString() {
            return "Orderlists{" +
                    "orderlist=" + orderlist +
                    '}';
        }
    }

    /**
     * Detail attached to one order; fields for a train trip sit next to fields for a person and an
     * account, and which ones are filled depends on the data that was set.
     */
    public class DetailInfo{
        private String trainNo;
        private String startStation;
        private String recevieStation;
        private String startTime;
        private String totalSalePrice;
        private String seatType;
        private String runTime;
        private String real_name;
        private String mobile;
        /**
         * rechargeAccount and card_type are declared together but are two separate fields, each
         * with its own accessors.
         */
        private String rechargeAccount, card_type;

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRechargeAccount() {
            return rechargeAccount;
        }

        public void setRechargeAccount(String rechargeAccount) {
            this.rechargeAccount = rechargeAccount;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }
        public String getTrainNo() {
            return trainNo;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }
        public String getStartStation() {
            return startStation;
        }

        public void setRecevieStation(String recevieStation) {
            this.recevieStation = recevieStation;
        }
        public String getRecevieStation() {
            return recevieStation;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
        public String getStartTime() {
            return startTime;
        }

        public void setTotalSalePrice(String totalSalePrice) {
            this.totalSalePrice = totalSalePrice;
        }
        public String getTotalSalePrice() {
            return totalSalePrice;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }
        public String getSeatType() {
            return seatType;
        }

        public void setRunTime(String runTime) {
            this.runTime = runTime;
        }
        public String getRunTime() {
            return runTime;
        }

        /**
         * Prints only the trip fields, trainNo through runTime; real_name, mobile, rechargeAccount
         * and card_type do not appear in the output.
         */
        @Override
        public String toString() {
            return "DetailInfo{" +
                    "trainNo='" + trainNo + '\'' +
                    ", startStation='" + startStation + '\'' +
                    ", recevieStation='" + recevieStation + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", totalSalePrice='" + totalSalePrice + '\'' +
                    ", seatType='" + seatType + '\'' +
                    ", runTime='" + runTime + '\'' +
                    '}';
        }
    }
}
