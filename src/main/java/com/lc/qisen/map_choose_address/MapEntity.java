/*
 * Carries a place's name, address, coordinates, region parts and a selection flag, and writes them
 * to a Parcel and back in one fixed order. The reading constructor must consume fields in exactly
 * the order writeToParcel emits them, or every later field is read misaligned.
 */
package com.lc.qisen.map_choose_address;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A place of the map chooser. Its fields are public and named as the map SDK's PoiInfo fields,
 * because MapActivity copies same-named fields over by reflection.
 */
public class MapEntity implements Parcelable {

    public String name;
    public String address;
    public LatLng location;
    public String province;
    public String city;
    public String area;
    /**
     * Selection state of the place in a list, carried through the parcel as one byte.
     */
    public boolean isselect;

    public MapEntity() {
    }

    protected MapEntity(Parcel in) {
        name = in.readString();
        address = in.readString();
        // A flag byte tells whether coordinates follow. 1 means two doubles, latitude then
        // longitude; 0 leaves location null and nothing is skipped.
        if (in.readByte() != 0) {
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            location = new LatLng(latitude, longitude);
        }
        province = in.readString();
        city = in.readString();
        area = in.readString();
        isselect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        // A null location writes only the 0 flag and no doubles, which the reader mirrors.
        dest.writeByte((byte) (location != null ? 1 : 0));
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        // Booleans travel as a byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (isselect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapEntity> CREATOR = new Creator<MapEntity>() {
        @Override
        public MapEntity createFromParcel(Parcel in) {
            return new MapEntity(in);
        }

        @Override
        public MapEntity[] newArray(int size) {
            return new MapEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
