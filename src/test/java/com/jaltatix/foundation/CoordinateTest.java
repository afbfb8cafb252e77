package com.jaltatix.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Kalman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map coordinate conversions and the beacon signal filter. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTest {

    @Test
    public void conversionsBetweenGpsBaiduAndChineseGrid() {
        double lat = 22.5431, lng = 113.9508;
        double[] bd = CoordinateUtil.wgs2bd(lat, lng);
        double[] back = CoordinateUtil.bd2wgs(bd[0], bd[1]);
        assertEquals(lat, back[0], 1e-6);
        assertEquals(lng, back[1], 1e-6);

        // in China the grid is offset by some hundred metres, and Baidu's lies about 0.006/0.0065 further on
        com.google.android.gms.maps.model.LatLng gcj = CoordinateUtil.wgs2ggLatLng(lat, lng);
        double offset = CoordinateUtil.getDistance(lat, lng, gcj.latitude, gcj.longitude);
        assertTrue(String.valueOf(offset), offset > 100 && offset < 1000);
        assertEquals(0.006, bd[0] - gcj.latitude, 0.001);
        assertEquals(0.0065, bd[1] - gcj.longitude, 0.001);
        double[] gcjFromBd = CoordinateUtil.bd2gcj(bd[0], bd[1]);
        assertEquals(gcj.latitude, gcjFromBd[0], 1e-5);
        assertEquals(gcj.longitude, gcjFromBd[1], 1e-5);

        // outside China the map grid is GPS itself
        com.google.android.gms.maps.model.LatLng berlin = CoordinateUtil.wgs2ggLatLng(52.52, 13.405);
        assertEquals(52.52, berlin.latitude, 0);
        assertEquals(13.405, berlin.longitude, 0);

        assertEquals(6378137 * Math.PI / 180, CoordinateUtil.getDistance(30, 120, 31, 120), 1);
    }

    @Test
    public void kalmanFilterSmoothsTheSignal() {
        Kalman kalman = new Kalman(0.01, 4);
        assertEquals(-70, kalman.filter(-70), 0);
        assertEquals(-70, kalman.filter(-70), 1e-9);
        double spike = kalman.filter(-50);
        assertTrue("a single spike is damped: " + spike, spike > -70 && spike < -60);
        double last = spike;
        for (int i = 0; i < 200; i++) {
            double next = kalman.filter(-50);
            assertTrue(next >= last && next <= -50);
            last = next;
        }
        assertEquals("a lasting change is followed", -50, last, 1);
    }
}
