/*
 * A utility account as read for paying it (eshop/get_water_coal_get_account_info): id, city,
 * unit name, account number, holder name and the amount owed (payAmount), all as strings.
 */
package com.example.jlshop.demand.demandBean.bean;

public class HouseHolderOrderBean {
    private String id;
    private String city;
    private String itemName;
    private String cardNum;
    private String realName;
    private String payAmount;

    public String getId() {
        return id;
    }
    public String getCity() {
        return city;
    }
    public String getItemName() {
        return itemName;
    }
    public String getCardNum() {
        return cardNum;
    }
    public String getRealName() {
        return realName;
    }
    public String getPayAmount() {
        return payAmount;
    }

    @Override
    public String toString() {
        return "HouseHolderOrderBean{" +
                "id='" + id + '\'' +
                ", city='" + city + '\'' +
                ", itemName='" + itemName + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", realName='" + realName + '\'' +
                ", payAmount='" + payAmount + '\'' +
                '}';
    }
}
