/*
 * Loads one donation campaign's detail for cont_id and copies it into an Info: plain text fields,
 * the campaign image list and the supporting-material image list. On code 200 the parser returns
 * that Info, otherwise null; this parser does not set TOAST.
 */
package com.lc.qisen.conn;

import com.lc.qisen.bean.CarouselBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Contribute/info")
public class PostContributeInfo extends BaseAsyPost<PostContributeInfo.Info> {
    /**
     * Campaign id to load; the caller sets it before sending, since the constructor takes only the
     * callback.
     */
    public String cont_id;

    public PostContributeInfo(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        if (object.optInt("code") == 200) {
            // All detail fields are read from the nested data object, not the top level.
            JSONObject o = object.optJSONObject("data");
            Info b = new Info();
            b.avatar = o.optString("avatar");
            b.user_id = o.optString("user_id");
            b.aim = o.optString("aim");
            b.phone = o.optString("phone");
            b.aim_money = o.optString("aim_money");
            b.cover = o.optString("cover");
            b.title = o.optString("title");
            b.content = o.optString("content");
            b.start_time = o.optString("start_time");
            b.end_time = o.optString("end_time");
            b.purpose = o.optString("purpose");
            b.material = o.optString("material");
            // Money values such as aim_money and price are kept as strings, with no numeric
            // parsing.
            b.price = o.optString("price");
            b.num = o.optString("num");
            b.medical = o.optString("medical");
            b.create_time = o.optString("create_time");
            // Each entry of picarr is treated as a string and added, in order, to both picarr and
            // beansList, so the two lists end up with the same content.
            JSONArray array_picarr = o.getJSONArray("picarr");
            if (array_picarr != null) {
                for (int i = 0; i < array_picarr.length(); i++) {
                    b.picarr.add(array_picarr.optString(i));
                    CarouselBean carouselBean = new CarouselBean();
                    carouselBean.setImgResource(array_picarr.optString(i));
                    carouselBean.setLink("");
                    carouselBean.setType("");
                    carouselBean.setId("");
                    carouselBean.setImgDescs("");
                    b.beansList.add(array_picarr.optString(i));

                }
            }
            // material_img is read as an array of strings and kept in server order.
            JSONArray array_material = o.getJSONArray("material_img");
            if (array_material != null) {
                for (int i = 0; i < array_material.length(); i++) {
                    b.material_img.add(array_material.optString(i));
                }
            }
            return b;
        }
        return null;
    }


    /**
     * Text fields hold the strings optString returns, so absent keys come through as empty
     * strings.
     */
    public class Info {

        public String id;
        public String user_id;
        public String aim;
        public String phone;
        public String aim_money;
        public String cover;
        public String content;
        public String start_time;
        public String end_time;
        public String purpose;
        public String material;
        public String price;
        public String num;
        public String title;
        public String medical;
        public String avatar;
        public String create_time;
        public List<String> material_img = new ArrayList<>();
        public List<String> picarr = new ArrayList<>();
        public ArrayList<CarouselBean> bannerList = new ArrayList<>();
        public List<String> beansList = new ArrayList<>();


    }
}
