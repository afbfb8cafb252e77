package com.jaltatix.util;

import android.util.Xml;

import com.jaltatix.entity.LatLng;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the placemarks of a KML file: each Placemark's name and its points, lines and polygons
 * (outer ring), coordinates as KML writes them ("lng,lat[,alt]", wgs-84). A Point has no name of
 * its own; lines and polygons take the placemark's. An unreadable file gives an empty list.
 */
public class ReadKml {
    private static final String TAG = ReadKml.class.getSimpleName();

    public static ArrayList<Placemark> parseKml(String filePath) {
        ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
        try (InputStream in = new FileInputStream(filePath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Placemark placemark = null;
            String geometry = null;
            boolean inner = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Placemark".equals(tag)) {
                        placemark = new Placemark();
                    } else if (placemark == null) {
                        continue;
                    } else if ("name".equals(tag) && geometry == null) {
                        placemark.setName(parser.nextText().trim());
                    } else if ("Point".equals(tag) || "LineString".equals(tag) || "Polygon".equals(tag)) {
                        geometry = tag;
                    } else if ("innerBoundaryIs".equals(tag)) {
                        inner = true;
                    } else if ("coordinates".equals(tag) && geometry != null && !inner) {
                        addGeometry(placemark, geometry, parseCoordinates(parser.nextText()));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("Placemark".equals(tag) && placemark != null) {
                        placemarks.add(placemark);
                        placemark = null;
                    } else if (tag.equals(geometry)) {
                        geometry = null;
                    } else if ("innerBoundaryIs".equals(tag)) {
                        inner = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseKml:" + e.getMessage());
        }
        return placemarks;
    }

    private static void addGeometry(Placemark placemark, String geometry, ArrayList<LatLng> coordinates) {
        if (coordinates.isEmpty()) {
            return;
        }
        if ("Point".equals(geometry)) {
            PlacemarkPoint point = new PlacemarkPoint();
            point.setLat(coordinates.get(0).getLat());
            point.setLng(coordinates.get(0).getLng());
            placemark.getPlacemarkPoints().add(point);
        } else if ("LineString".equals(geometry)) {
            PlacemarkLineString line = new PlacemarkLineString();
            line.setName(placemark.getName());
            line.getLatLngs().addAll(coordinates);
            placemark.getPlacemarkLineStrings().add(line);
        } else {
            PlacemarkPolygon polygon = new PlacemarkPolygon();
            polygon.setName(placemark.getName());
            polygon.getLatLngs().addAll(coordinates);
            placemark.getPlacemarkPolygons().add(polygon);
        }
    }

    private static ArrayList<LatLng> parseCoordinates(String text) {
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        for (String tuple : text.trim().split("\\s+")) {
            String[] parts = tuple.split(",");
            if (parts.length >= 2) {
                try {
                    list.add(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list;
    }
}
