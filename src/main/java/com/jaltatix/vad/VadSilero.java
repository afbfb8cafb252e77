/*
 * Decides speech or silence for fixed-size audio frames with an ONNX model read from the app's
 * assets. Each frame becomes a float array and is run through the session together with the sample
 * rate and the stored h and c state. The returned probability is compared with a mode-dependent
 * threshold, and the new h and c outputs replace the stored state, so each verdict depends on
 * every frame since the last reset. Frame counters then smooth the verdict, requiring a run of
 * speech before reporting true and a run of silence before reporting false. After close the
 * instance cannot predict.
 */
package com.jaltatix.vad;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.content.Context;

import com.jaltatix.util.Log;
import com.jaltatix.vad.config.FrameSize;
import com.jaltatix.vad.config.Mode;
import com.jaltatix.vad.config.SampleRate;
import com.jaltatix.vad.utils.AudioUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.util.HashMap;
import java.util.Map;

public class VadSilero implements Closeable {

    private static final String TAG = VadSilero.class.getSimpleName();

    /**
     * Input names the session is fed by; ONNX Runtime matches them against the model's own input
     * names.
     */
    private static class InputTensors {

        static final String INPUT = "input";

        static final String H = "h";

        static final String C = "c";

        static final String SR = "sr";
    }

    /**
     * Result positions read in getResult: the probability, then the new h and c states.
     */
    private static class OutputTensors {

        static final int OUTPUT = 0;

        static final int HN = 1;

        static final int CN = 2;
    }

    private boolean isInitiated = false;

    private OrtSession session;


    /**
     * Recurrent state of 2 x 1 x 64 = 128 floats, matching the shape built in getInputTensors; all
     * zeros after construction or reset.
     */
    private float[] hState = new float[128];

    private float[] cState = new float[128];


    private SampleRate sampleRate;

    private FrameSize frameSize;

    private Mode mode;

    private int speechDurationMs;
    private int silenceDurationMs;


    /**
     * Counters stop at one above their maxima, because they only increment while at or below them.
     */
    private int speechFramesCount = 0;

    private int silenceFramesCount = 0;

    private int maxSpeechFramesCount = 0;

    private int maxSilenceFramesCount = 0;

    public VadSilero(Context context, SampleRate sampleRate, FrameSize frameSize, Mode mode, int speechDurationMs, int silenceDurationMs) throws OrtException, IOException {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.mode = mode;
        this.speechDurationMs = speechDurationMs;
        this.silenceDurationMs = silenceDurationMs;
        // Durations become frame counts here once; later changes go through the setters.
        this.maxSpeechFramesCount = AudioUtils.getFramesCount(sampleRate.getValue(), frameSize.getValue(), this.speechDurationMs);
        this.maxSilenceFramesCount = AudioUtils.getFramesCount(sampleRate.getValue(), frameSize.getValue(), this.silenceDurationMs);

        Log.i(TAG,"maxSpeechFramesCount: "+maxSpeechFramesCount);
        Log.i(TAG,"maxSilenceFramesCount: "+maxSilenceFramesCount);
        Log.i(TAG,"mode: "+mode.getValue());
        Log.i(TAG,"sampleRate: "+sampleRate.getValue());

        OrtEnvironment env = OrtEnvironment.getEnvironment();
        OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions();
        // One thread for both intra- and inter-operator work, with every graph optimization
        // enabled.
        sessionOptions.setIntraOpNumThreads(1);
        sessionOptions.setInterOpNumThreads(1);
        sessionOptions.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
        session = env.createSession(this.getModel(context), sessionOptions);
        this.isInitiated = true;

    }


    public boolean isSpeech(short[] audioFrame) throws OrtException {
        float[] floatArray = AudioUtils.toFloatArray(audioFrame);
        boolean isSpeech = this.predict(floatArray);
        return isContinuousSpeech(isSpeech);
    }

    public boolean isSpeech(byte[] audioFrame) throws OrtException {
        float[] floatArray= AudioUtils.toFloatArray(audioFrame);
        boolean isSpeech = this.predict(floatArray);
        return isContinuousSpeech(isSpeech);
    }

    public boolean isSpeech(float[] audioFrame) throws OrtException {
        boolean isSpeech = this.predict(audioFrame);
        return isContinuousSpeech(isSpeech);
    }

    /**
     * Hysteresis: with maxSpeechFramesCount 1, a first speech frame returns false, and a second
     * returns true and clears the silence count. Silent frames then keep returning true until
     * silenceFramesCount exceeds maxSilenceFramesCount, which clears the speech count and returns
     * false. Until speech is confirmed, speech frames leave the silence count alone, and until
     * silence is confirmed, silent frames leave the speech count alone.
     */
    private boolean isContinuousSpeech(boolean isSpeech) {
        if (isSpeech) {
            if (this.speechFramesCount <= this.maxSpeechFramesCount) {
                speechFramesCount++;
            }
            if (speechFramesCount > this.maxSpeechFramesCount) {
                silenceFramesCount = 0;
                return true;
            }
        } else {
            if (silenceFramesCount <= this.maxSilenceFramesCount) {
                silenceFramesCount++;
            }
            if (silenceFramesCount > this.maxSilenceFramesCount) {
                speechFramesCount = 0;
                return false;
            } else {
                if (speechFramesCount > this.maxSpeechFramesCount)
                    return true;
            }
        }
        return false;
    }


    private boolean predict(float[] frames) throws OrtException {
        this.checkState();
        Map<String, OnnxTensor> inputs = this.getInputTensors(frames);
        // Input tensors are closed in finally whether run succeeds or throws; the result closes
        // through try-with-resources.
        try (OrtSession.Result result = session.run(inputs)) {
            float rawProbability = this.getResult(result);
            // Strictly greater: a probability equal to the threshold counts as silence.
            return rawProbability > this.threshold();
        } finally {
            for (OnnxTensor tensor : inputs.values()) tensor.close();
        }
    }

    private float getResult(OrtSession.Result result) {
        float[][] output = (float[][]) this.unpack(result, OutputTensors.OUTPUT);
        // A state output that cannot be read keeps the previous state; an unreadable probability
        // becomes 0, which exceeds none of the thresholds.
        float[] cn = this.flattenArray((float[][][]) this.unpack(result, OutputTensors.CN));
        if (cn != null)
            this.cState = cn;
        float[] hn = this.flattenArray((float[][][]) this.unpack(result, OutputTensors.HN));
        if (hn != null)
            this.hState = hn;
        return output != null && output.length > 0 && output[0].length > 0 ? output[0][0] : 0;
    }

    private Object unpack(OrtSession.Result result, int index) {
        try {
            return result.get(index).getValue();
        } catch (OrtException oe) {
            return null;
        }
    }

    /**
     * Copies in index order, outermost first, so a 2 x 1 x 64 output becomes 128 floats in the
     * row-major layout the input tensor uses.
     */
    private float[] flattenArray(float[][][] array) {
        if (array == null)
            return null;
        int sum = 0;
        for (float[][] floats : array)
            for (float[] aFloat : floats) sum += aFloat.length;
        float[] flatArray = new float[sum];
        int targetEndPosition = 0;
        for (float[][] arrays : array) {
            for (float[] floats : arrays) {
                for (float aFloat : floats) {
                    flatArray[targetEndPosition] = aFloat;
                    targetEndPosition++;
                }
            }
        }
        return flatArray;
    }

    private Map<String, OnnxTensor> getInputTensors(float[] preProcessedData) throws OrtException {
        OrtEnvironment env = OrtEnvironment.getEnvironment();
        var inputs = new HashMap<String, OnnxTensor>();
        // The frame must hold exactly frameSize values to fit the [1, frameSize] shape; the sample
        // rate goes in as a single long.
        inputs.put(InputTensors.INPUT, OnnxTensor.createTensor(env, FloatBuffer.wrap(preProcessedData), new long[]{1, this.frameSize.getValue()}));
        inputs.put(InputTensors.SR, OnnxTensor.createTensor(env, LongBuffer.wrap(new long[]{this.sampleRate.getValue()}), new long[]{1}));
        inputs.put(InputTensors.H, OnnxTensor.createTensor(env, FloatBuffer.wrap(this.hState), new long[]{2, 1, 64}));
        inputs.put(InputTensors.C, OnnxTensor.createTensor(env, FloatBuffer.wrap(this.cState), new long[]{2, 1, 64}));
        return inputs;
    }

    /**
     * Reads the whole asset into memory in 1024-byte chunks and closes both streams even if
     * reading fails; a missing asset reaches the constructor as IOException.
     */
    private byte[] getModel(Context context) throws IOException {
        InputStream stream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            stream = context.getAssets().open("silero_vad.onnx");
            byteArrayOutputStream = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];
            while ((nRead = stream.read(data, 0, data.length)) != -1) {
                byteArrayOutputStream.write(data, 0, nRead);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (stream != null) stream.close();
            if (byteArrayOutputStream != null) byteArrayOutputStream.close();
        }
    }

    private float threshold() {
        return switch (this.mode) {
            case NORMAL -> 0.5f;
            case AGGRESSIVE -> 0.8f;
            case VERY_AGGRESSIVE -> 0.95f;
            // Any other mode gives 0, so any positive probability counts as speech.
            default -> 0.0f;
        };
    }

    /**
     * Changing rate or frame size alone leaves the frame counts unchanged; call the duration
     * setters afterwards to recompute them.
     */
    public void setSampleRate(SampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFrameSize(FrameSize frameSize) {
        this.frameSize = frameSize;
    }

    public SampleRate getSampleRate() {
        return sampleRate;
    }

    public FrameSize getFrameSize() {
        return frameSize;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Accepts 0 to 300000 ms inclusive and recomputes the frame count from the current sample rate
     * and frame size.
     */
    public void setSpeechDurationMs(int speechDurationMs) {
        if (speechDurationMs < 0 || speechDurationMs > 300000)
            throw new IllegalArgumentException("The parameter 'speechDurationMs' should 0ms >= speechDurationMs <= 300000ms!");
        this.speechDurationMs = speechDurationMs;
        this.maxSpeechFramesCount = AudioUtils.getFramesCount(this.sampleRate.getValue(), this.frameSize.getValue(), this.speechDurationMs);
    }

    public void setSilenceDurationMs(int silenceDurationMs) {
        if (silenceDurationMs < 0 || silenceDurationMs > 300000)
            throw new IllegalArgumentException("The parameter 'silenceDurationMs' should be 0ms >= silenceDurationMs <= 300000ms!");
        this.silenceDurationMs = silenceDurationMs;
        this.maxSilenceFramesCount = AudioUtils.getFramesCount(this.sampleRate.getValue(), this.frameSize.getValue(), this.silenceDurationMs);
    }

    /**
     * Release a session and all related resources.
     *
     */
    @Override
    public void close() {
        // A second close throws through checkState; a session close failure is only printed, and
        // the instance is already marked closed.
        this.checkState();
        this.isInitiated = false;
        try {
            this.session.close();
        } catch (OrtException e) {
            e.printStackTrace();
        }
    }

    private void checkState() {
        if (!this.isInitiated)
            throw new IllegalArgumentException("You can't use Vad after closing session!");
    }

    /**
     * Starts detection over without touching the session or settings, so the model treats the next
     * frame as the start of a new stream.
     */
    public void reset() {
        this.speechFramesCount = 0;
        this.silenceFramesCount = 0;
        this.hState = new float[128];
        this.cState = new float[128];
    }
}
