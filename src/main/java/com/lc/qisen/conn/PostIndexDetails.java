/*
 * Parses the detail reply for one post into an Info. When the top-level code is 200 it copies the
 * flat fields from data, the publisher fields from data.user, and the taker fields from
 * data.indent_user when that object is present. It then fills goodsBeanList from the goods array
 * and picList from the content_pic array. Any other code yields null. The request carries info_id,
 * set by the caller, and user_id, read from stored preferences when the instance is built.
 */
package com.lc.qisen.conn;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.bean.GoodsBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页详情
 */
@HttpInlet("Index/details")
public class PostIndexDetails extends BaseAsyPost<PostIndexDetails.Info>{

    public String info_id;
    /**
     * Read once at construction, so a later change to the stored id does not reach an instance
     * that already exists.
     */
    public String user_id= BaseApplication.basePreferences.readUserId();
    public PostIndexDetails(AsyCallBack<PostIndexDetails.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostIndexDetails.Info parser(JSONObject o) throws Exception {
        // optInt gives 0 when code is absent, so a reply without a code takes the same null path
        // as an error code.
        if (o.optInt("code")== 200){
            JSONObject data=o.optJSONObject("data");
            Info info=new Info();

            info.jdtsy=data.optString("jdtsy");
            info.is_guan=data.optString("is_guan");
            info.address=data.optString("address");
            info.create_time=data.optString("create_time");
            info.content=data.optString("content");
            info.phone=data.optString("phone");
            info.money=data.optString("money");
            info.title=data.optString("title");
            info.type=data.optString("type");
            info.state=data.optString("state");
            info.user_name=data.optJSONObject("user").optString("name");
            info.user_id=data.optJSONObject("user").optString("id");
            //用户头像
            info.user_avatar=data.optJSONObject("user").optString("avatar");
            //审核状态/1-通过 2-拒绝 0-待审核
            info.user_state=data.optJSONObject("user").optString("state");
            info.shop_address=data.optJSONObject("user").optString("shop_address");
            info.identity=data.optJSONObject("user").optString("identity");

            // indent_user is optional; when it is absent the four indent_* fields are never
            // assigned and stay null rather than empty strings.
            JSONObject jsonObject=data.optJSONObject("indent_user");
            if (jsonObject!=null){
                info.indent_name=data.optJSONObject("indent_user").optString("name");
                info.indent_id=data.optJSONObject("indent_user").optString("id");
                info.indent_avatar=data.optJSONObject("indent_user").optString("avatar");
                info.indent_phone=data.optJSONObject("indent_user").optString("phone");
            }
            // Each goods element becomes a GoodsBean, with the server key cover going to pic. A
            // missing goods array leaves goodsBeanList empty, never null.
            JSONArray jsonArray=data.optJSONArray("goods");
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    // getJSONObject throws if an element is not an object, which ends the whole
                    // parse with that exception instead of skipping the element.
                    JSONObject o1=jsonArray.getJSONObject(i);
                    GoodsBean goodsBean=new GoodsBean();
                    goodsBean.id=o1.optString("id");
                    goodsBean.pic=o1.optString("cover");
                    goodsBean.title=o1.optString("title");
                    goodsBean.price=o1.optString("price");
                    goodsBean.intro=o1.optString("intro");
                    info.goodsBeanList.add(goodsBean);
                }
            }
            // content_pic entries are copied as strings in their order, so element 0 becomes
            // picList.get(0).
            JSONArray array_p=data.optJSONArray("content_pic");
            if (array_p!=null){
                for (int i=0;i<array_p.length();i++){
                    info.picList.add(array_p.optString(i));
                }
            }
            return info;
        }
        return null;
    }

    public class Info{
        //简介
        public String jdtsy;
        public String is_guan;
        //订单地址
        public String address;
        //创建时间
        public String create_time;
        //描述
        public String content;
        //订单电话
        public String phone;
        //订单金额
        public String money;
        //标题
        public String title;
        //订单类型
        public String type;
        //订单状态
        public String state;
        //图片集合
        public String picarr;
        //发单人姓名
        public String user_name;
        /**
         * Holds the publisher id from data.user.id, which is separate from the outer user_id sent
         * with the request.
         */
        public String user_id;
        //发单人头像
        public String user_avatar;
        //发单人身份状态
        public String user_state;
        //地址
        public String shop_address;
        //接单人姓名
        public String indent_name;
        //接单人id
        public String indent_id;
        //接单人头像
        public String indent_avatar;
        //接单人电话
        public String indent_phone;

        public String identity;
        //商品集合
        public List<GoodsBean> goodsBeanList=new ArrayList<>();

        /**
         * Created empty, like goodsBeanList, so callers can iterate without a null check when the
         * reply has no pictures.
         */
        public List<String> picList=new ArrayList<>();

    }

}
