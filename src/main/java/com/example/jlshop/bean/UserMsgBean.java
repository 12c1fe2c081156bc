/*
 * Carries a list of user messages; each entry holds ids, type, status, sender and receiver ids,
 * times and read state, all as Strings.
 */
package com.example.jlshop.bean;

import java.util.List;

public class UserMsgBean {
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String type;
        public String status;
        public String add_time;
        public String title;
        public String content;
        public String extra;
        public String from_id;
        public String to_id;
        public String read_time;
        public String is_read;
    }
}
