/*
 * Holds a share's title, image URL, link and summary, plus a fixed app name.
 */
package com.lc.qisen.eshare;

/**
 * 接受分享的目标实体
 */
public class ShareTargetBean {
    public ShareTargetBean(String title, String imgUrl, String targetUrl, String summary) {
        Title = title;
        ImgUrl = imgUrl;
        TargetUrl = targetUrl;
        // Summaries over 50 characters keep only their first 49, so a 60-character summary becomes
        // 49 characters; summary must be non-null.
        if (summary.length() > 50)
            Summary = summary.substring(0, 49);
        else
            Summary = summary;
    }


    public String Title = "";
    public String ImgUrl = "";
    public String TargetUrl = "";
    public String Summary = "";
    public String AppName = "启森";
}
