// Part of the Baidu location, map and search stand-ins (not on any registry): the small place list that stands in for
// Baidu's map data, places around the operator's organizations. The location stand-in names a fix's province, city,
// district and address after its nearest place; PoiSearch searches the list by keyword and distance; GeoCoder turns a
// point into the address of its nearest place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {

    /** a point farther than this from every place has no address */
    public static final int ADDRESS_METRES = 5000;

    /** name | address | province | city | district | latitude | longitude (bd09ll) */
    private static final String[] ROWS = {
            "启航艺术培训中心|郑州市金水区花园路88号|河南省|郑州市|金水区|34.7842|113.6782",
            "花园路公交站|郑州市金水区花园路|河南省|郑州市|金水区|34.7815|113.6786",
            "农业路口|郑州市金水区农业路与花园路交叉口|河南省|郑州市|金水区|34.7800|113.6790",
            "金水区图书馆|郑州市金水区经三路36号|河南省|郑州市|金水区|34.7770|113.6700",
            "经三路|郑州市金水区经三路|河南省|郑州市|金水区|34.7760|113.6705",
            "紫荆山公园|郑州市金水区金水路|河南省|郑州市|金水区|34.7650|113.6850",
            "博学英语学校|郑州市二七区大学路12号|河南省|郑州市|二七区|34.7310|113.6410",
            "大学路|郑州市二七区大学路|河南省|郑州市|二七区|34.7330|113.6420",
            "二七纪念塔|郑州市二七区人民路|河南省|郑州市|二七区|34.7560|113.6650",
            "小牛顿科学馆|郑州市中原区建设路20号|河南省|郑州市|中原区|34.7520|113.6100",
            "建设路|郑州市中原区建设路|河南省|郑州市|中原区|34.7530|113.6200",
            "中原区青少年宫|郑州市中原区中原路|河南省|郑州市|中原区|34.7480|113.6050",
            "洛阳书法院|洛阳市西工区中州路5号|河南省|洛阳市|西工区|34.6650|112.4380",
            "中州路|洛阳市西工区中州路|河南省|洛阳市|西工区|34.6660|112.4300",
    };

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;

        private Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
        }

        /** the address with its province, as a fix and a reverse geocode give it */
        public String fullAddress() {
            return province + address;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = Integer.toHexString(name.hashCode());
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row));
        }
    }

    private PlaceList() {
    }

    /** Metres between two points on the earth (great circle). */
    public static double metres(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The places within radius metres of the point whose name or address has the keyword (none: any), nearest first. */
    public static List<Place> near(final LatLng point, int radius, String keyword) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            boolean named = keyword == null || keyword.isEmpty() || place.name.contains(keyword)
                    || place.address.contains(keyword);
            if (named && metres(point, place.location) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(metres(point, a.location), metres(point, b.location));
            }
        });
        return found;
    }

    /** The place nearest the point, or null when none lies within ADDRESS_METRES. */
    public static Place nearest(LatLng point) {
        List<Place> found = near(point, ADDRESS_METRES, null);
        return found.isEmpty() ? null : found.get(0);
    }
}
