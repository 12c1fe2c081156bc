/*
 * Holds account-opening details as private String fields, each with a getter and a setter, plus a
 * separate tipTitle and tip pair. A toString prints all nine fields. Nothing is validated or
 * derived: every field starts null and changes only through its own setter.
 */
package com.example.jlshop.bean;

public class OpenAccountBean {

    /**
     * Kept as text rather than an enum or a boolean, so callers compare it as a String.
     */
    private String registeStatus;
    private String company;
    private String phone;
    private String brnoName;
    private String brnoAddress;
    private String reservePhone;
    private String brnoPhone;

    /**
     * Set and read independently of the fields above, and nothing here ties a tip to a status.
     */
    private String tipTitle;
    private String tip;

    public void setRegisteStatus(String registeStatus) {
        this.registeStatus = registeStatus;
    }

    public String getRegisteStatus() {
        return registeStatus;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setBrnoName(String brnoName) {
        this.brnoName = brnoName;
    }

    public String getBrnoName() {
        return brnoName;
    }

    public void setBrnoAddress(String brnoAddress) {
        this.brnoAddress = brnoAddress;
    }

    public String getBrnoAddress() {
        return brnoAddress;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public void setBrnoPhone(String brnoPhone) {
        this.brnoPhone = brnoPhone;
    }

    public String getBrnoPhone() {
        return brnoPhone;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Fields print in declaration order, each in quotes. An unset field appears as 'null', for
     * example tip='null', because string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "OpenAccountBean{" +
                "registeStatus='" + registeStatus + '\'' +
                ", company='" + company + '\'' +
                ", phone='" + phone + '\'' +
                ", brnoName='" + brnoName + '\'' +
                ", brnoAddress='" + brnoAddress + '\'' +
                ", reservePhone='" + reservePhone + '\'' +
                ", brnoPhone='" + brnoPhone + '\'' +
                ", tipTitle='" + tipTitle + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }
}
