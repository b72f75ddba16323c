/*
 * Submits a new post built from the public fields the caller fills in, including the location,
 * region and picture fields. The reply message always goes into TOAST. On code 200 the result is
 * an Info holding the new inform_id; otherwise it is null.
 */
package com.lc.qisen.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发布信息
 */
@HttpInlet("Information/add")
public class PostInformationAdd extends BaseAsyPost<PostInformationAdd.Info>{


    public String category_id;
    //地址id
    public String address;
    public String phone;
    public String content;
    //有偿服务/兼职/商铺出售/...···
    public String title;
    public String type;
    public String status;
    public String money;
    public String end_time;
    public String cover;
    //众包任务才有
    public String goods_id;
    /**
     * Unlike most requests here, this field is not prefilled from preferences, so it stays null
     * unless the caller sets it.
     */
    public String user_id;
    public String latitude;
    public String longitude;
    //详情图片 数组
    public String picarr;
    public String prov;
    public String city;
    public String area;
    public String content_pic;
    public PostInformationAdd(AsyCallBack<PostInformationAdd.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected PostInformationAdd.Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        // A non-200 code yields null. inform_id is read from the top level and is empty when
        // missing.
        if (o.optInt("code") == 200) {
            Info info=new Info();
            info.inform_id=o.optString("inform_id");
            return info;
        }
        return null;
    }

    public class Info{
        public String inform_id;
    }

}
