/*
 * One saved card or account of the life-service module: an oil card, a utility account or a
 * rider, told apart by which fields the server fills. checked is local selection state only.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.io.Serializable;

public class DemandListBean implements Serializable {
    private int id;
    private String realName;
    private String mobile;
    private String cardNum;
    private String cardType;
    private String city;
    private String itemName;
    private String itemId;
    private boolean checked;

    public int getId() {
        return id;
    }
    public String getRealName() {
        return realName;
    }
    public String getMobile() {
        return mobile;
    }
    public String getCardNum() {
        return cardNum;
    }
    public String getCardType() {
        return cardType;
    }
    public String getCity() {
        return city;
    }
    public String getItemName() {
        return itemName;
    }
    public String getItemId() {
        return itemId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public boolean isChecked() {
        return checked;
    }
}
