/*
 * A list of comments, each with buyer name, evaluation, its time and text.
 */
package com.example.jlshop.bean;

import java.util.List;

public class GoodCommentBean {

    public List<ListBean> list;

    public static class ListBean {

        public String buyer_name;
        public String evaluation;
        public String evaluation_time;
        public String comment;
    }
}
