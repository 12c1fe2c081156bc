/*
 * Data packages offered for a phone number (eshop/flow_list): flow_info holds one entry per
 * carrier product line, each with its flows (id, p = size label, v, inprice = price).
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class FlowListBean {

    /**
     * Returned as parsed; it stays null when the reply has no flow_info, so callers check before
     * looping.
     */
    private List<Flow_info> flow_info;

    public List<Flow_info> getFlow_info() {
        return flow_info;
    }

    @Override
    public String toString() {
        // Lists each Flow_info through its own toString, and each of those lists its Flows, so the
        // whole tree prints as one string.
        return "FlowListBean{" +
                "flow_info=" + flow_info +
                '}';
    }

    /**
     * company and companytype are read as returned; this class neither sets nor checks them.
     */
    public static class Flow_info {
        private String name;
        private String company;
        private String companytype;
        private List<Flows> flows;

        public String getName() {
            return name;
        }
        public String getCompany() {
            return company;
        }
        public String getCompanytype() {
            return companytype;
        }
        public List<Flows> getFlows() {
            return flows;
        }

        @Override
        public String toString() {
            return "Flow_info{" +
                    "name='" + name + '\'' +
                    ", company='" + company + '\'' +
                    ", companytype='" + companytype + '\'' +
                    ", flows=" + flows +
                    '}';
        }
    }

    /**
     * Every field is text, price included, so a total needs inprice parsed first.
     */
    public static class Flows {
        private String id;
        private String p;
        /**
         * v has no getter here; within this class only toString reads it.
         */
        private String v;
        private String inprice;

        /**
         * Argument order is id, p, v, inprice; swapping p and inprice would show a price as the
         * size label.
         */
        public Flows(String id, String p, String v, String inprice) {
            this.id = id;
            this.p = p;
            this.v = v;
            this.inprice = inprice;
        }

        public String getId() {
            return id;
        }
        public String getP() {
            return p;
        }
        public String getInprice() {
            return inprice;
        }

        @Override
        public String toString() {
            return "Flows{" +
                    "id='" + id + '\'' +
                    ", p='" + p + '\'' +
                    ", v='" + v + '\'' +
                    ", inprice='" + inprice + '\'' +
                    '}';
        }
    }
}
