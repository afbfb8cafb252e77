// Stand-in for the body camera SDK's programmable key manager: keeps the program of each key
// (A, B and M), none (-1) until one is set.
package com.dream.autosdk.programmable;

public class ProgramManager {
    public static final int NO_PROGRAM = -1;
    private static ProgramManager sInstance;
    private int aProgram = NO_PROGRAM;
    private int bProgram = NO_PROGRAM;
    private int mProgram = NO_PROGRAM;

    public static synchronized ProgramManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProgramManager();
        }
        return sInstance;
    }

    public int getAProgram() {
        return aProgram;
    }

    public int getBProgram() {
        return bProgram;
    }

    public int getMProgram() {
        return mProgram;
    }

    public void setAProgram(int program) {
        aProgram = program;
    }
}
