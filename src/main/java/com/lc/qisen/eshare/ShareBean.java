/*
 * A plain holder for one share option: its display name, a drawable resource id for its icon, and
 * its ShareType.
 */
package com.lc.qisen.eshare;

public class ShareBean
{
    public String shareName;
    public int shareImg;
    public ShareType shareType;

    public ShareBean(String shareName, int shareImg, ShareType shareType)
    {
        this.shareName = shareName;
        this.shareImg = shareImg;
        this.shareType = shareType;
    }
}
