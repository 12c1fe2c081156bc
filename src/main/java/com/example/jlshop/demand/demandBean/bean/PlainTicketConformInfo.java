/*
 * Collects the details confirmed for a ticket order: contact name and phone, a jlq string and a
 * list of Passagers, each with real name, mobile and card number. The list is stored by reference,
 * so changes made to it after setPassagers also show through getPassagers.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class PlainTicketConformInfo {
    private String contactName;
    private String contactTel;
    private String jlq;
    private List<Passagers> passagers;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    public String getContactName() {
        return contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }
    public String getContactTel() {
        return contactTel;
    }

    public void setPassagers(List<Passagers> passagers) {
        this.passagers = passagers;
    }
    public List<Passagers> getPassagers() {
        return passagers;
    }

    public void setJlq(String jlq) {
        this.jlq = jlq;
    }
    public String getJlq() {
        return jlq;
    }

    /**
     * Non-static inner class: an instance made in code needs an enclosing object, as in info.new
     * Passagers().
     */
    public class Passagers {
        private String real_name;
        private String mobile;
        private String card_num;

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }
        public String getCard_num() {
            return card_num;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public String getMobile() {
            return mobile;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
        public String getReal_name() {
            return real_name;
        }

    }
}
