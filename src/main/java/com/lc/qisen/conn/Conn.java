/*
 * Central table of server addresses and endpoint routes for the request classes in this package.
 * Six constants are absolute addresses. Every other constant is a relative controller/action route
 * with no leading slash. Request classes name their route through the HttpInlet annotation, and
 * annotation values must be compile-time constants, so each entry has to stay a literal string. As
 * interface fields they are already implicitly public, static and final. Nothing here is computed
 * or changed at run time, so what matters is the exact spelling of each string.
 */
package com.lc.qisen.conn;

/**
 * 接口路由
 */
public interface Conn {

    /**
     * Base for the relative routes below. It ends with a slash, so a route such as Auth/login can
     * be appended directly without adding or dropping a separator.
     */
    public final static String SERVICE = "https://application.mallapp.example/index.php/interfaces/";
    /**
     * Same host as SERVICE without its trailing path segments, and also slash-terminated, so
     * relative paths append directly.
     */
    public final static String HTTP = "https://application.mallapp.example/";
    /**
     * A host separate from SERVICE and HTTP, also ending in a slash.
     */
    public final static String H5HTTP = "https://notice.mallapp.example/";

    /**
     * Media host ending in a slash, so a relative file path can be appended as is.
     */
    public final static String IMAGE = "https://media.mallapp.example/";

    /**
     * Unlike the bases above, this is the complete address of a single file rather than a prefix,
     * so nothing should be appended to it.
     */
    public final static String APP_ICON_URL = "https://cloud.mallapp.example/image/Other/app_logo.png";

    /**
     * A second API base on a host of its own, also slash-terminated.
     */
    public final static String WEB_SERVICE = "https://api.learning.example/api/";


    /**
     * Route of PostAuthLogin, which posts phone and password. Like every route below, it has no
     * leading slash and joins a slash-terminated base directly.
     */
    public final static String AUTH_LOGIN = "Auth/login";

    /**
     * Route of PostAuthReg, whose parser reads the new id from the reply's user_id key.
     */
    public final static String AUTH_REG = "Auth/reg";

    /**
     * Route of PostAuthShopReg, which carries the shop registration fields.
     */
    public final static String AUTH_SHOP_REG = "Auth/shop_reg";

    /**
     * Route of PostAuthSendMessage. WITHDRAW_SENDMESSAGE differs from it only in the first
     * segment.
     */
    public final static String AUTH_SEND_MESSAGE = "Auth/send_message";

    /**
     * Route of PostAuthForget, which sends phone, code and password without any user_id.
     */
    public final static String AUTH_FORGET = "Auth/forget";

    /**
     * The first segment is lowercase, unlike the other Auth routes. Keep it exactly as written,
     * because the request path is built from this string and a case-sensitive server would treat
     * auth and Auth as different routes.
     */
    public final static String AUTH_BIND = "auth/bind";

    /**
     * Route of PostAuthAgreement, the only Auth request class here that declares no request fields
     * of its own.
     */
    public final static String AUTH_AGREEMENT = "Auth/agreement";

    public final static String WE_CHAT_PAY = "We_chat_pay/wxpaypost";

    public final static String ALI_PAY = "Ali_pay/getOrderString";

    /**
     * Route of PostAuthEdit, which sends the same three values as PostAuthForget plus the stored
     * user_id.
     */
    public final static String AUTH_EDIT = "Auth/edit";
    /**
     * 附近商家
     */
    public final static String GOODS_GETLIST = "Goods/getList";
    /**
     * 商品分类
     */
    public final static String GOODS_INDEX = "Goods/index";
    /**
     * 店铺详情
     */
    public final static String GOODS_STOREDETAILS = "Goods/storeDetails";
    /**
     * 店铺详情下的商品
     */
    public final static String GOODS_STOREDETAILS_GOODS = "Goods/storeDetailsGoods";
    /**
     * 关注
     */
    public final static String INDEX_FOLLOW = "Index/follow";
    /**
     * 附近列表
     */
    public final static String INDEX_GETLIST = "Index/getList";
    /**
     * 详情
     */
    public final static String INDEX_DETAILS = "Index/details";
    /**
     * 周边分配
     */
    public final static String GOODS_CATEGORYLIST = "Goods/categoryList";
    /**
     * 周边筛选
     */
    public final static String GOODS_STORELIST = "Goods/storeList";
    /**
     * 商品详情
     */
    public final static String GOODS_GOODSDETAILS = "Goods/goodsDetails";

    /**
     * 购物车列表
     */
    public final static String INDENT_CART_GETLIST = "Indent_cart/getList";
    /**
     * 购物车加数减数
     */
    public final static String INDENT_CART_ADDSUBTRACT = "Indent_cart/addSubtract";
    /**
     * 购物车增加
     */
    public final static String INDENT_CART_ADDCART = "Indent_cart/addCart";
    /**
     * 购物车删除
     */
    public final static String INDENT_CART_DEL = "Indent_cart/del";
    /**
     * 购物车全删
     */
    public final static String INDENT_DELALL = "Indent_cart/delAll";
    /**
     * 订单确认
     */
    public final static String INDENT_CONFIRM = "Indent/confirm";
    /**
     * 添加订单
     */
    public final static String INDENT_ADD = "Indent/add";
    /**
     * 支付已下的单
     */
    public final static String INDENT_CONFIRMINDENT = "Indent/confirmIndent";

    /**
     * The constant name drops the underscore that the route keeps, so search for Balance_pay by
     * its string value.
     */
    public final static String BALANCEPAY_ORDERNUMBER = "Balance_pay/orderNumber";

    public final static String BALANCEPAY_PAY = "Balance_pay/pay";

    /**
     * 订单列表
     */
    public final static String INDENT_MEMBERLIST = "Indent/memberList";

    public final static String INDENT_CANCEL = "Indent/cancel";

    public final static String INDENT_DEL = "Indent/del";

    public final static String INDENT_REFUND = "Indent/refund";

    /**
     * 订单详情
     */
    public final static String INDENT_INFO = "Indent/info";

    //***********************************************************************************************移动端************************************************************************

    public final static String MINE_INDEX = "Mine/index";

    public final static String MINE_PERSONAL_INFO = "Mine/personal_info";

    public final static String MINE_USER_LEVEL = "Mine/user_level";

    public final static String MINE_USERMX = "Mine/user_mx";

    /**
     * 用户的名称和头像（聊天）
     */
    public final static String MINE_USER_MESSAGE = "Mine/user_message";

    public final static String MINE_RECORD = "Mine/record";

    public final static String MINE_ANNOUNCE = "Mine/announce";

    public final static String MINE_ANNOUNCE_JIE = "Mine/announce_jie";

    public final static String MINE_EDIT_INFO = "Mine/edit_info";

    public final static String MINE_ABOUTUS = "Mine/aboutUs";

    public final static String MINE_FEEDBACK = "Mine/feedback";

    public final static String Mine_setUp = "Mine/setUp";

    /**
     * Route of MineGetMoneyPost, whose parser keeps only the reply code.
     */
    public final static String MINE_GETMONEY = "Mine/get_money";
    /**
     * Shop_indent routes are split across this interface; more of them sit in the shop section
     * further down.
     */
    public final static String Shop_indent_index = "Shop_indent/index";
    public final static String Shop_indent_consignment = "Shop_indent/consignment";
    public final static String CONFIG_INDEX = "Config/index";

    public final static String INDENT_REFUNDTYPE = "Indent/refundType";

    public final static String WITHDRAW_WITHDRAW = "Withdraw/withdraw";
    public final static String WITHDRAW_SHOPWITHDRAW = "Withdraw/shopWithdraw";
    public final static String WITHDRAW_LIST = "Withdraw/withdrawList";
    /**
     * Withdraw has its own send_message route. It differs from AUTH_SEND_MESSAGE only in its first
     * segment, so the two are easy to swap by mistake.
     */
    public final static String WITHDRAW_SENDMESSAGE = "Withdraw/send_message";
    public final static String MINE_EDITAVATAR = "Mine/editAvatar";
    public final static String MINE_EDIT_NAME = "Mine/edit_name";
    /**
     * This route and the next start with a lowercase mine, while the other Mine routes are
     * capitalised. Keep both spellings exactly as written.
     */
    public final static String MINE_SETPAYMENT = "mine/setPayment";
    public final static String MINE_ISPAYMENT = "mine/isPayment";

    public final static String FREIGHT_INDEX = "Freight/index";
    public final static String FREIGHT_EDIT = "Freight/edit";

    public final static String MINE_RANGE = "Mine/range";
    public final static String MINE_DEL_RANGE = "Mine/del_range";
    public final static String MINE_ADD_RANGE = "Mine/add_range";
    public final static String MINE_CERTIFICATE = "Mine/certificate";
    public final static String MINE_DEL_CERTIFICATE = "Mine/del_certificate";
    public final static String MINE_ADD_CERTIFICATE = "Mine/add_certificate";

    /**
     * More Auth routes on the same controller as AUTH_LOGIN.
     */
    public final static String AUTH_CHECKUSER = "Auth/checkUser";
    public final static String AUTH_CHECKMAINTENANCE = "Auth/checkMaintenance";
    public final static String AUTH_BLOCKTSY = "Auth/blockTsy";
    public final static String FRIEND_INDEX= "Friend/index";
    public final static String FRIEND_SEARCH= "Friend/search";
    public final static String FRIEND_PERSONAL= "Friend/personal";
    public final static String FRIEND_SEARCHLIST= "Friend/searchList";
    public final static String FRIEND_GETLIST= "Friend/getList";
    public final static String INDEX_ORDER_TAKING= "Index/order_taking";
    public final static String VISITS_ADD= "Visits/add";

    public final static String EVALUATE_INDEX= "Evaluate/index";
    public final static String EVALUATE_EVALUATION= "Evaluate/evaluation";
    public final static String EVALUATE_MYLIST= "Evaluate/myList";

    /**
     * One route for each PostAddress request class in this package: index, add, del, edit,
     * edit_show and set_default.
     */
    public final static String ADDRESS_INDEX = "Address/index";
    public final static String ADDRESS_ADD = "Address/add";
    public final static String ADDRESS_DEL = "Address/del";
    public final static String ADDRESS_EDIT = "Address/edit";
    public final static String ADDRESS_EDIT_SHOW = "Address/edit_show";
    public final static String ADDRESS_SET_DEFAULT = "Address/set_default";

    /*
     * **************************************************************************************************店铺应用************************************
     */
    public final static String SHOP_INDENT_INFO= "Shop_indent/info";
    public final static String SHOP_INDEX= "Shop/index";
    public final static String SHOP_MINE= "Shop/mine";
    /**
     * 店铺的名称和头像（聊天）
     */
    public final static String SHOP_MESSAGE= "Shop/message";
    public final static String SHOP_GOODS_CATEGORYLIST= "Shop_goods/categoryList";
    public final static String Shop_edit_pic= "Shop/edit_pic";
    public final static String SHOP_INDENT_DATASTATISTICS= "Shop_indent/dataStatistics";

    public final static String SHOP_INDENT_DATASHOPTITLE= "Shop_indent/dataShopTitle";
    public final static String SHOP_INDENT_EXPRESS= "Shop_indent/express";
    public final static String SHOP_INDENT_INDENTLIU= "Shop_indent/indentLiu";
    public final static String SHOP_GOODS_GETLIST= "Shop_goods/getList";
    public final static String SHOP_GOODS_UPDOWN= "Shop_goods/upDown";
    public final static String SHOP_GOODS_SORTING= "Shop_goods/sorting";
    public final static String SHOP_GOODS_ADD= "Shop_goods/add";
    public final static String SHOP_GOODS_EDIT_SHOW= "Shop_goods/edit_show";
    public final static String SHOP_GOODS_EDIT= "Shop_goods/edit";
    public final static String SHOP_GOODS_DEL= "Shop_goods/del";
    public final static String SHOP_INDENT_TODAYORDER= "Shop_indent/today_order";
    public final static String SHOP_CANCELSHOP= "Shop/cancelShop";
    /**
     * Lowercase shop_indent, while every other Shop_indent route here starts with a capital. Keep
     * it as written.
     */
    public final static String SHOP_INDENT_REFUND= "shop_indent/refund";
    public final static String SHOP_INDENT_INDENTSTATISTICS= "Shop_indent/indentStatistics";
    public final static String SHOP_EDIT_INTRODUCE= "Shop/edit_introduce";
    public final static String SHOP_EDIT_ADDRESS= "Shop/edit_address";
    public final static String SHOP_EDIT_TITLE= "Shop/edit_title";
    public final static String SHOP_EDIT_NAME= "Shop/edit_name";
    public final static String CONTRIBUTE_ADD= "Contribute/add";
    public final static String CONTRIBUTE_RELEASED= "Contribute/released";
    public final static String CONTRIBUTE_MYLIST= "Contribute/myList";
    public final static String CONTRIBUTE_INFO= "Contribute/info";
    public final static String CONTRIBUTE_INFO_PEOPLE= "Contribute/info_people";
    public final static String CONTRIBUTE_GETLIST= "Contribute/getList";
    public final static String CONTRIBUTE_DEL= "Contribute/del";

    public final static String WALLET_INDEX= "Wallet/index";
    public final static String WALLET_PURCHASE_LAI= "Wallet/purchase_lai";
    public final static String WALLET_PURCHASE_HISTORY= "Wallet/purchase_history";

    public final static String INFORMATION_ADD= "Information/add";
    public final static String INFORMATION_AMEND= "Information/amend";
    public final static String INFORMATION_DEL= "Information/del";

    public final static String INFORMATION_CONFIRM= "Information/confirm";
    public final static String INFORMATION_INFORMATION_CATEGORY= "Information/information_category";

    public final static String RECORD_UPLOADIDCARD= "Record/uploadIdcard";
    public final static String SHOP_CANCELSHOPTSY= "Shop/cancelShopTsy";

    public final static String VEHICLE_INSURE= "Vehicle/insure";
    public final static String VEHICLE_ADD= "Vehicle/add";
    public final static String VEHICLE_EDIT_SHOW= "Vehicle/edit_show";
    public final static String VEHICLE_EDIT= "Vehicle/edit";
    /**
     * Lowercase vehicle, unlike the other four Vehicle routes. Keep it as written.
     */
    public final static String VEHICLE_DEL= "vehicle/del";

    public final static String RECORD_UPLOADIMAGES= "Record/uploadImages";

}
