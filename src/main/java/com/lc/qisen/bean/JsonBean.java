package com.lc.qisen.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A province of the asset BRCity.json, read with Gson: its cities and their districts.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> citylist;

    public List<CityBean> getCitylist() {
        return citylist;
    }

    /**
     * The province name shown by the picker.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String cityName;
        private List<AreaBean> arealist;

        public String getCityName() {
            return cityName;
        }

        public List<AreaBean> getArealist() {
            return arealist;
        }
    }

    public static class AreaBean {

        private String areaName;

        public String getAreaName() {
            return areaName;
        }
    }
}
