/*
 * Plain mutable holder. mlis starts empty, so a section without entries still yields a row, with
 * an empty grid.
 */
package cn.ellavo.muser.page.Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One section of the user centre's menu: its name and its entries, each a map with "poi",
 * "name", "class" (the screen it opens), "image" (a drawable id) and, at times, "num" (a badge).
 */
public class userBean {

    public int tag;
    public String name;
    public List<Map<String, Object>> mlis = new ArrayList<Map<String, Object>>();
}
