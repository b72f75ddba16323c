/*
 * Holds the result shape shared by both friend search requests: the paging counts and the rows of
 * one page.
 */
package com.lc.qisen.conn;

import java.util.ArrayList;
import java.util.List;

public class PostFriendSearchMode {
    public static class Info{
        public String is_contribute;
        public int current_page;
        public int per_page;
        public int total;
        public List<DataList> dataList = new ArrayList<>();
    }
    public static class DataList{
        public String uid;
        public String avatar;
        public String name;
        public String guanzhu;
        public String fensi;
        public String occupation;
        /**
         * Null until a parser assigns it; both parsers always set a list here, possibly an empty
         * one.
         */
        public List<String> title;
    }
}
