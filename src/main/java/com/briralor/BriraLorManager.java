/*
 * Wraps one BriraLor processor behind a shared manager and runs byte audio through it in 960-byte
 * frames. init creates and initialises the processor. If any step throws, the processor is
 * dropped, isInited reports false and processFrame hands the input back unchanged. For each frame,
 * processFrame converts bytes to floats, lets the processor fill an output float array, and
 * converts back into the result. close destroys the processor and returns the manager to that
 * pass-through state.
 */
package com.briralor;

import com.jaltatix.util.Log;
import com.jaltatix.vad.utils.AudioUtils;

public class BriraLorManager {
    private static final String TAG="BriraLorManager";
    private BriraLor briraLor;

    private static BriraLorManager instance;

    /**
     * Created on the first call; every later call returns the same manager.
     */
    public static BriraLorManager getInstance() {
        if(instance==null)
        {
            instance=new BriraLorManager();
        }
        return instance;
    }

    public void init()
    {
        try {
            Log.i(TAG, "init");
            briraLor=new BriraLor();
            briraLor.create();
            briraLor.init();
            Log.i(TAG, "init:FrameSize:" + briraLor.getFrameSize());
            Log.i(TAG, "init:Size:" + briraLor.getSize());
            Log.i(TAG, "init:end");
        } catch (Exception e) {
            Log.i(TAG, "init:Exception：" + e.getMessage());
            // Clearing the field on failure makes isInited false and sends processFrame down its
            // pass-through path.
            briraLor=null;
        }
    }
    public boolean isInited()
    {
        return briraLor!=null;
    }

    public byte[] processFrame(byte[] data960)
    {
        if(briraLor==null)
        {
            return data960;
        }
        // Integer division: a 2000-byte input gives 2 frames, and the last 80 bytes are never
        // copied, so they stay zero in the returned array.
        int frameCount=data960.length/960;
        byte[] data=new byte[960];
        byte[] buf=new byte[data960.length];

        for (int index = 0; index < frameCount; index++) {
            int inPos=index * 960;
            System.arraycopy(data960, inPos, data, 0, 960);
            try {
                Log.i(TAG, "processFrame:begin");

                Log.i(TAG, "processFrame:inData:" + data.length);
                float[] inFloat=AudioUtils.toFloatArrayDirect(data);
                Log.i(TAG, "processFrame:inFloat:" + inFloat.length);
                float[] outFloat=new float[inFloat.length];
                briraLor.processFrame(outFloat, inFloat);

                data=AudioUtils.toByteArrayDirect(outFloat);
                Log.i(TAG, "processFrame:outData:" + data.length);
                Log.i(TAG, "processFrame:end");

                System.arraycopy(data, 0, buf, inPos, 960);
            } catch (Exception e) {
                // A frame that throws is skipped, so its 960 bytes stay zero in buf.
                Log.i(TAG, "processFrame:OrtException: " + e.getMessage());
            }
        }

        return buf;
    }

    public void close()
    {
        if(briraLor!=null)
        {
            // Nulling after destroy makes a second close a no-op.
            briraLor.destroy();
            briraLor=null;
        }
    }
}
