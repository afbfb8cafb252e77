/*
 * Reads and writes one integer as text in a device file, which is how the light, laser and voltage
 * controls reach the hardware.
 */
package com.veltedex.huadean;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LightFilePathUtils {

    private static String TAG = "haokai";

    /**
     * Overwrites the file with the decimal text of the value; failures are only logged.
     */
    public static void Write(String LedPath, int devName) {
        File devFile = new File(LedPath);
        try (FileWriter fr = new FileWriter(devFile)) {
            fr.write(String.valueOf(devName));
            fr.flush();
            fr.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns -1 when the file can't be read or is empty.
     */
    public static int Read(String LedPath) {

        String value = "-1";
        try {

            FileReader fr = new FileReader(LedPath);
            BufferedReader br = new BufferedReader(fr);
            value = br.readLine();
            br.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A first line that isn't a plain integer, such as one with trailing spaces, makes
        // parseInt throw NumberFormatException to the caller.
        return value == null ? -1 : Integer.parseInt(value);
    }

}
