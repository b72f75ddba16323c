package com.lc.qisen.eshare;

/**
 * Channels a ShareBean can point to.
 */
public enum ShareType
{
    //微信好友
    WECHAT,
    //微信朋友圈
    WECHAT_MOMENT,
    //QQ
    QQ,
    //QQ空间
    QZONE,
    //复制链接
    COPYLINK,
    //新浪微博
    SINA_WEIBO,
    //自定义
    CUSTOM
}
