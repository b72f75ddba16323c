package com.lc.qisen.bean;

/**
 * One banner entry: image address, optional video and link, filled through the public fields or
 * the setters.
 */
public class CarouselBean {

    public String id;
    public String imgDescs;
    public String imgResource;
    public String link;
    public String type;
    public String video;

    public String getImgResource() {
        return imgResource;
    }

    public void setImgResource(String imgResource) {
        this.imgResource = imgResource;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgDescs(String imgDescs) {
        this.imgDescs = imgDescs;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }
}
