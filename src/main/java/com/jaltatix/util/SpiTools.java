/*
 * Draws four lines of text onto a 128x64 alpha-only bitmap and writes it, encoded, to an SPI panel
 * device file on a background thread. FlashSpiScreen counts the writes in progress under
 * sFlashLock, and IsFlashing stays true until every started write has finished.
 */
package com.jaltatix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

public class SpiTools {

    // SPI屏幕的宽高
    private static final int SCREEN_Width = 128;
    private static final int SCREEN_Height = 64;
    // SPI路径
    private static final String SCREEN_PATH = "/dev/spi_panel0";
    /**
     * True while at least one write is in progress; it can be read without taking the lock.
     */
    public static volatile boolean IsFlashing = false;
    private static final Object sFlashLock = new Object();
    /**
     * Number of writes started and not yet finished; it changes only under sFlashLock.
     */
    private static int sActiveFlashes = 0;

    /**
     * Returns at once. The count goes up before the thread starts, so IsFlashing is already true
     * when the call returns. With two overlapping calls the count reaches 2, and IsFlashing clears
     * only when the second write finishes.
     */
    public static void FlashSpiScreen(final String text1,final String text2,final String text3,final String text4,final int SpiScreen_TextSize){
        synchronized (sFlashLock) {
            sActiveFlashes++;
            IsFlashing = true;
        }
        new Thread(new Runnable() {
            public void run() {
                Log.e("FlashSpiScreen","begin");
                Log.e("FlashSpiScreen",text1+","+text2+","+text3+","+text4);
                byte[] data = AndroidUtil.BitmapToBytes(DrawableOemBitmap(text1,text2,text3,text4,SpiScreen_TextSize));
                byte[] encode = AndroidUtil.EncodeBitmapArray(data);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(SCREEN_PATH);
                    fOut.write(encode);
                } catch (IOException e) {
                    Log.w("FlashSpiScreen", "" + e.getMessage());
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.flush();
                            fOut.close();
                        } catch (IOException e) {
                            Log.w("FlashSpiScreen", "" + e.getMessage());
                        }
                    }
                    // Runs in finally, so the count drops even when opening or writing the device
                    // fails.
                    synchronized (sFlashLock) {
                        if (--sActiveFlashes == 0) {
                            IsFlashing = false;
                        }
                    }
                    Log.e("FlashSpiScreen","end");
                }
            }
        }).start();
    }

    // 绘制字体
    public static Bitmap DrawableOemBitmap(String text1,String text2,String text3,String text4,int SpiScreen_TextSize) {
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(SCREEN_Width, SCREEN_Height,
                Bitmap.Config.ALPHA_8);
        // 创建画布
        Canvas mCanvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setTextSize(SpiScreen_TextSize);
        // Each y value is a text baseline, 15 pixels apart, with a 5-pixel left margin; text that
        // runs past the 128x64 bitmap is cut off.
        mCanvas.drawText(text1, 5, 15, p);
        mCanvas.drawText(text2, 5, 30, p);
        mCanvas.drawText(text3, 5, 45, p);
        mCanvas.drawText(text4, 5, 60, p);
        return bitmap;
    }

}
