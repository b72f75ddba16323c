/*
 * Serializable target id and name; field initializers run before the constructor body, so TargetId
 * keeps the argument.
 */
package com.lc.qisen.eshare;

import java.io.Serializable;

/**
 * 分享辅助实体类
 */
public class ShareHelperBean implements Serializable {
    public ShareHelperBean(String targetId) {
        TargetId = targetId;
    }
    public String TargetId = "";
    public String TargetName = "";


}
