/*
 * Runs one-time preference migrations keyed by an integer level stored under "OnceCodeVersion".
 * doOnceCode reads that level. At level 0 it stores the current level, applies a few
 * device-specific values and returns. Otherwise it walks a long run of "version < N" blocks in
 * ascending order, each resetting chosen keys for matching builds, boards, models or variant
 * checks, then stores the current level so the same blocks are skipped on later calls. Because the
 * blocks run in order, a later block writing the same key overrides an earlier one. The needDoOnce
 * flag tells callers, after doOnceCode, whether this run was a first run or an upgrade from below
 * level 127. One early step starts a thread that moves .png files from the video folder into the
 * preview-picture folder.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.CountryNormal;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Single shared object whose only mutable field is needDoOnce. The result of doOnceCode can
 * therefore only be read back through the same instance that ran it, which getInstance provides.
 */
public class OnceCodeManager {

    /**
     * Holds the shared instance once getInstance has created it; it stays null until the first
     * call.
     */
    private static OnceCodeManager instance;

    /**
     * Creates the object when the field is still null and otherwise returns the stored one. Code
     * that calls doOnceCode and later needDoOnce through this method reads the flag that run set.
     */
    public static OnceCodeManager getInstance() {
        if (instance == null) {
            instance = new OnceCodeManager();
        }
        return instance;
    }


    /**
     * Log tag used by doOnceCode's level messages and by the transfer thread's start, end and
     * error messages.
     */
    private final static String TAG = "OnceCodeManager";

    /**
     * Starts as false for each new instance and is only ever set to true inside doOnceCode. That
     * happens on a first run, or when the stored level is below 125, 126 or 127. Nothing shown
     * sets it back to false, so once set it stays true for the life of the instance.
     */
    private boolean needDoOnce = false;
    /**
     * Target level written at the end of doOnceCode and on the first-run path. A block guarded by
     * "version < N" runs at most once per install only while N is no larger than this value. A new
     * block should use this value plus one, and the constant must be raised to match. Example:
     * with the constant left at 161, a block "version < 162" would see a stored 161 below 162 on
     * every launch and run every time.
     */
    private static final int OnceCodeVersion = 161;

    /**
     * Brings stored preferences up to the current level in one pass. The only state it changes
     * directly is preferences, some stream volume levels and the needDoOnce flag, plus the
     * optional preview-picture thread. Example: a stored level of 158 runs the blocks for < 159, <
     * 160 and < 161 and then writes 161. A stored 161 runs none of them and writes 161 again.
     */
    public void doOnceCode(Context context) {

        // A missing key reads as 0, which the first-run test below treats as a fresh install. Any
        // stored value from 1 up to the target level takes the upgrade path instead.
        int version = AndroidUtil.loadSharedPreferences(context, "OnceCodeVersion", 0);
        // Installed app version code; of the steps below, only the preview-picture transfer
        // condition reads it.
        int appVersion = AndroidUtil.getVersionCode(context);
        Log.i(TAG, "version:" + version);
        Log.i(TAG, "appVersion:" + appVersion);

        // First-run path: the level is stored before the device values are applied, so every later
        // call takes the upgrade path at level 161. The return skips every migration block below.
        // The branches form a single else-if chain, so a device that passes several tests gets
        // only the first matching set of values.
        if (version == 0) {
            AndroidUtil.saveSharedPreferences(context, "OnceCodeVersion", OnceCodeVersion);
            // Gives this variant a prompt volume of 8. Upgrading installs never reach this path,
            // so the version < 82 block writes the same value for them.
            if (Config.IsVersionType(Config.VERSION_T570)) {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 8);
            } else if (Build.MODEL.equals("CPS CP720")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.SkinType_Normal);
            } else if (Build.MODEL.equals("CPS CP828")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            } else if (Config.VersionType == Config.VERSION_Datang_T31) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            } else if (Build.BOARD.equals("DJ071")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.SkinType_Normal);
            } else if (Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6) {
                // Sets the default stream to the device's maximum level immediately instead of
                // storing a preference. The version < 86 block repeats this call for upgrades.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), AndroidUtil.getMaxVolumeLevel(context), 0);
            } else if (Config.isSOLIDNETSimple()) {
                // 设置SOLIDNET默认值
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                // Calls the lower-case setStreamVolume, which takes the context and two values,
                // not the SetStreamVolume used elsewhere. The version < 151 block repeats this
                // whole branch for upgrades, but there it only runs when the earlier branch of
                // that chain does not match.
                AndroidUtil.setStreamVolume(context, 4, 4);
            } else if (Config.IsVersionType(Config.VERSION_fl_spddt)) {
                // These three writes and the fixed stream level below are repeated by the version
                // < 155 block for installs that upgrade instead of starting fresh.
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 9, 0);
            } else if (Config.isAP100ProDevice()) {
                // 设置AP100Pro默认值
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                // Uses the four-argument SetStreamVolume that takes the context. The version < 156
                // chain applies the same four steps to upgrades when its earlier branches do not
                // match.
                AndroidUtil.SetStreamVolume(context, Config.getDefaultStreamType(), 15, 0);
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
            // Marks the first run for needDoOnce. The final level write at the end of the method
            // is not reached on this path, and it does not need to be, because the level was
            // already stored above.
            needDoOnce = true;
            return;
        }
        // 将视频目录中的预览图移到预览图目录
        if (version < 1 && appVersion < 771) {
            // The move runs on its own thread, so the rest of this method, including the final
            // level write, carries on without waiting for it. The thread only starts when the
            // stored level is below 1 and the installed version code is below 771.
            startTransferPreviewPicturesThread(context);
        }
        // Sets SavePower to true for this device, but any stored level that reaches this step is
        // also below 26. The version < 26 block therefore runs later in the same call and replaces
        // the value. Example: stored 1 gives true here, then the default getter's value at level
        // 26.
        if (version < 2 && Config.isT620Device()) {
            AndroidUtil.saveSharedPreferences(context, "SavePower", true);
        }
        // Same pattern as the step above: every stored level that passes "version < 3" also passes
        // "version < 26", so this true is later overwritten by the default getter in the same run.
        if (version < 3 && Config.VersionType == Config.VERSION_yl_noscreen) {
            AndroidUtil.saveSharedPreferences(context, "SavePower", true);
        }
        // Unconditional steps like this one reset the key for every device, replacing whatever
        // value was stored before.
        if (version < 4) {
            AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
        }
        if (version < 5 && Config.isXWELLT8Devices()) {
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", false);
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", false);
        }
        // Passes the context to the audio-source default getter, so the value can depend on the
        // running device rather than being a fixed constant.
        if (version < 6 && (Config.isSHX6900Devices() || Build.MODEL.equals("N33"))) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // Resets the storage location for every device. The version < 47 block later reads this
        // same key, so for stored levels below 7 it clamps the value just written rather than an
        // older one.
        if (version < 7) {
            AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation());
        }
        // Several later steps (levels 11, 111, 112, 135, 136, 155) also reset the upload
        // resolution for particular builds; whichever of them runs last in a call decides the
        // stored value.
        if (version < 8 && Config.VersionType == Config.VERSION_ZIVER) {
            AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
        }
        if (version < 9 && AndroidUtil.isMSM8909Cpu()) {
            // Each resolution is read with its default as the fallback, so a missing key compares
            // the default itself against 720 and is rewritten only if that default is 720 or more.
            // Example: a saved 1080 becomes the default, a saved 480 is kept.
            int value = AndroidUtil.loadSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            if (value >= 720) {
                // MSM8909上分辨率不低于720时恢复默认值
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            }
            // value is reused here, so the upload check starts from its own stored value and not
            // from the call resolution read above.
            value = AndroidUtil.loadSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            if (value >= 720) {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            }
        }
        // For these builds at a stored level below 8, the upload resolution was already reset by
        // the version < 8 block. Writing it again uses the same getter.
        if (version < 11 && Config.VersionType == Config.VERSION_ZIVER) {
            AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
            AndroidUtil.saveSharedPreferences(context, "VideoSegmentationStorage", Constant.getDefaultVideoSegmentationStorage());
            AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
        }
        // The same key is reset again for every device in the version < 106 block, so a stored
        // level below 12 writes it twice in one run.
        if (version < 12) {
            AndroidUtil.saveSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());
        }
        // Writes a literal 0 for LoudnessEnhance instead of the default getter used for that key
        // in most other steps.
        if (version < 14 && Config.VersionType == Config.VERSION_Anguxin) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", 0);
            AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
        }
        // This variant also gets its audio source reset by the version < 43 block, so a stored
        // level below 15 writes the key twice with the same getter.
        if (version < 15 && Config.VersionType == Config.Version_cd) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // AutoStartUI is reset for different variants at levels 16, 17, 86, 97, 105, 114 and 142.
        // Each step only writes the key for its own condition.
        if (version < 16 && Config.VersionType == Config.VERSION_MACM) {
            AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
        }
        if (version < 17 && Config.VersionType == Config.Version_cd) {
            AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
        }
        // Resets message broadcast for this variant only; the same key is reset for other variants
        // at levels 28, 31, 38, 51, 53, 94 and 133.
        if (version < 19 && Config.VersionType == Config.VERSION_Datang_Prison) {
            AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
        }
        // The same two variants get their screen-brightening flags reset here and the H.265 flag
        // at level 67.
        if (version < 22 && (Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2)) {
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
        }
        // Resets the start and end send prompts for one variant. Other variants get the same pair
        // reset at levels 97, 98, 146, 148, 155 and 156.
        if (version < 23 && Config.VersionType == Config.VERSION_Sepura) {
            AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
            AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
        }
        // The same auto-exit default is applied to other devices in later blocks, each guarded by
        // its own device or variant test.
        if (version < 24 && (Config.isT620Device())) {
            AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
        }
        // Resets SavePower for every device and replaces the true values written at levels 2 and 3
        // when the stored level is low enough for all three to run.
        if (version < 26) {
            AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
        }
        // Either test is enough. The small-screen check takes the context, while the other test
        // uses only static configuration.
        if (version < 27 && (AndroidUtil.isSmallScreen(context) || Config.isUniproDevice())) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // The same two variants get message broadcast reset again at levels 31 and 38. A stored
        // level below 28 therefore writes it three times with the same getter.
        if (version < 28 && (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)) {
            AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
        }
        // Resets both the recording volume and the loudness boost for this device family to their
        // defaults.
        if (version < 29 && (Config.isTianlongDevice())) {
            AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        // The EnableSleep key is named by a Constant field rather than a string literal. A step
        // that wrote a differently spelled literal would address a different key.
        if (version < 30 && Config.isToooairVersion()) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        if (version < 31 && (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)) {
            AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
        }
        // EnableSleep is reset for every device here and again at levels 48 and 50. Blocks run in
        // order, so for any stored level the value left behind comes from the last of those blocks
        // that runs.
        if (version < 32) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        // The skin reset is nested, so it needs both a stored level below 33 and the exact model
        // string.
        if (version < 33) {
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
            if (Build.MODEL.equals("n96")) {
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
        }
        if (version < 34) {
            AndroidUtil.saveSharedPreferences(context, "MaxVideoFrameRate", Constant.getDefaultMaxVideoFrameRate());
        }
        // This block and the next share the same level but are separate ifs, so a build can match
        // both and get both sets of values.
        if (version < 35 && Config.VersionType == Config.VERSION_puxing_NoSpeechPrompting) {
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
        }
        if (version < 35 && Build.BOARD.equals("DJ059")) {
            AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
        }
        // Uses the same variant test as the version < 30 step but resets a different key.
        if (version < 36 && Config.isToooairVersion()) {
            AndroidUtil.saveSharedPreferences(context, "NightVision", Constant.getDefaultNightVision());
        }
        // Like the other Constant-named keys, the key string comes from Constant, and this step
        // only writes it for the one variant tested.
        if (version < 37 && Config.VersionType == Config.VERSION_Fangzoushi) {
            AndroidUtil.saveSharedPreferences(context, Constant.ReverseGeoCode, Constant.getDefaultReverseGeoCode());
        }
        // Repeats the level 31 writes for the same variants. A stored level below 31 reaches both
        // blocks and writes the same two keys twice.
        if (version < 38 && (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)) {
            AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
        }
        // Resets the local-audio-saving flag for the same two variants checked at levels 28, 31
        // and 38.
        if (version < 39 && (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSaveLocalAudio, Constant.getDefaultEnableSaveLocalAudio());
        }
        // Fall detection is also reset at level 75 for a different variant test and at levels 111
        // and 145 for one model string.
        if (version < 40 && Config.VersionType == Config.VERSION_ZIVER) {
            AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
        }
        // Matches either board; DJ059 also had its skin reset at level 35.
        if (version < 41 && (Build.BOARD.equals("DJ059") || Build.BOARD.equals("DJ062"))) {
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
        }
        // The same auto-exit default for this device is followed by an EnableSleep reset at level
        // 145.
        if (version < 42 && Config.isQuanShengMaxDevice()) {
            AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
        }
        if (version < 43 && Config.VersionType == Config.Version_cd) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // Writes the default storage location for this variant. Since 45 is below 47, the clamp
        // block below then reads this freshly written value.
        if (version < 45 && Config.VersionType == Config.VERSION_zfy_haixin) {
            AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation());
        }
        if (version < 46 && Config.VersionType == Config.VERSION_Fangzoushi) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
        }
        if (version < 47) {
            // 存储位置不小于2时改为1
            int location = AndroidUtil.loadSharedPreferences(context, "DefaultStorageLocation", 0);
            // Any location of 2 or more is collapsed to 1; smaller values, including negatives,
            // pass through unchanged. Example: 3 becomes 1, 1 stays 1.
            if (location >= 2) {
                location = 1;
            }
            // The value is written back even when it did not change, so after this step the key is
            // always present. A missing key is stored as 0, the fallback used by the read.
            AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", location);
        }
        if (version < 48) {
            // Resets EnableSleep for every device; the version < 50 block resets it again for
            // stored levels below 50.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        if (version < 49 && Build.MODEL.equals("SHX9400")) {
            AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
        }
        // UploadGPSOnly is reset for every device here and set again by many later device-specific
        // steps, which win when they run in the same call.
        if (version < 50) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
        }
        if (version < 51) {
            // This block holds three independent ifs rather than an else-if chain, so a build
            // matching more than one test gets each set of writes.
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER) {
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", Constant.getDefaultSaveAudioLocal());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
            if (Config.VersionType == Config.VERSION_CryptoPTT) {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }

            // Also checks ChildVersionType, so a build whose child type equals this constant
            // qualifies even when VersionType is different.
            if (Config.VersionType == Config.VERSION_Abell
                    || Config.VersionType == Config.VERSION_Abell_Apoc_Cn
                    || Config.VersionType == Config.VERSION_Abell_En
                    || Config.VersionType == Config.VERSION_Abell_Apoc_En
                    || Config.ChildVersionType == Config.VERSION_Abell
                    || Config.VersionType == Config.VERSION_Abell_Kom) {
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", Constant.getDefaultSaveAudioLocal());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        // Resets the loudness boost for one model string; the match is exact and case-sensitive,
        // as with every Build.MODEL test here.
        if (version < 52 && Build.MODEL.equals("e320")) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        // Resets ten keys for this variant at once. The big-PTT default takes the context, so its
        // value can depend on the running device.
        if (version < 53 && Config.isNextelVersion()) {
            AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
            AndroidUtil.saveSharedPreferences(context, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
            AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        // This step and the next both apply to the same variant at adjacent levels. A stored level
        // below 54 gets both writes in one run.
        if (version < 54 && Config.VersionType == Config.VERSION_ZIVER) {
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
        }
        if (version < 55 && Config.VersionType == Config.VERSION_ZIVER) {
            AndroidUtil.saveSharedPreferences(context, Constant.WatermarkLocation, Constant.getDefaultWatermarkLocation());
        }
        // Resets the PTT interval time for every device.
        if (version < 56) {
            AndroidUtil.saveSharedPreferences(context, Constant.StartPTTIntervalTime, Constant.getDefaultStartPTTIntervalTime());
        }
        if (version < 57 && Build.MODEL.equals("T3801")) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // UploadGPSOnly for this variant is reset with the default getter, not a literal value.
        if (version < 58 && Config.IsPuxingVersion()) {
            AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
        }
        if (version < 59 && Build.BOARD.equals("DJ083")) {
            AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
        }
        if (version < 60) {
            // A missing CountryIndex reads as -1, which is never at or above a positive index, so
            // installs with no saved country are left alone.
            int currentCountryIndex = AndroidUtil.loadSharedPreferences(context, "CountryIndex", -1);
            // Moves every saved index at or past the returned index up by one, and skips the shift
            // entirely when that index is 0 or below. Example: returned index 40 turns a saved 45
            // into 46 and leaves a saved 39 at 39.
            if (CountryMap.getCountry().getCzechRepublic() > 0
                    && currentCountryIndex >= CountryMap.getCountry().getCzechRepublic()) {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", currentCountryIndex + 1);
            }
        }
        // Resets the prompt volume for one board; many later steps do the same for other devices.
        if (version < 62 && Build.BOARD.equals("DJ072G")) {
            AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
        }
        // Stored levels below 33 also reset this model's skin, so an upgrade from such a level
        // gets both changes.
        if (version < 63 && Build.MODEL.equals("n96")) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        if (version < 64 && Config.VersionType == Config.VERSION_puxing_highvolume) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        // Resets the flag named by Constant.EnableMediaRecorder for one model; the same key is
        // reset again at levels 70 and 93 under other tests.
        if (version < 65 && Build.MODEL.equals("t8")) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
        }
        // Matches on either VersionType or ChildVersionType, like the level 51 test.
        if (version < 66 && (Config.VersionType == Config.VERSION_BluetoothLoudness || Config.ChildVersionType == Config.VERSION_BluetoothLoudness)) {
            AndroidUtil.saveSharedPreferences(context, Constant.BluetoothLoudnessEnhance, Constant.getDefaultBluetoothLoudnessEnhance());
        }
        if (version < 67 && (Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2)) {
            // Resets the flag named by Constant.EnableH265 for the same two variants as level 22;
            // other builds get it reset at levels 131 and 132.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
        }
        if (version < 68 && Build.BOARD.equals("DJ081")) {
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
        }
        // The MQTT address default is written only when the MQTT check is true. Builds without it
        // keep whatever value they had.
        if (version < 69 && Config.EnableMqtt()) {
            AndroidUtil.saveSharedPreferences(context, Constant.MqttUrl, Constant.getDefaultMqttUrl());
        }
        if (version < 70 && Build.MODEL.equals("3288T")) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
        }
        if (version < 71 && Config.VersionType == Config.VERSION_Syco) {
            AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
        }
        if (version < 72 && Config.IsVersionType(Config.VERSION_CarStation)) {
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
        }
        // Compares Build.DEVICE rather than MODEL or BOARD, which is a separate field and may
        // differ from the model name.
        if (version < 73 && (Build.DEVICE.equals("X1") || Build.DEVICE.equals("Z3"))) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
        }
        // Resets the loudness boost for one board only.
        if (version < 74 && Build.BOARD.equals("DJ016")) {
            AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        }
        // Resets fall detection for any build that passes this variant check.
        if (version < 75 && Config.IsVersionType(Config.Version_FallDetection)) {
            AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
        }
        // Resets both speech-prompting keys for one board; the same pair is reset for other boards
        // at levels 35 and 41.
        if (version < 76 && Build.BOARD.equals("DJ053")) {
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
        }
        if (version < 77) {
            // 将旧国家列表中的序号换成新国家列表中的序号
            try {
                // Names in the current country list; their positions are the indexes this step
                // stores.
                String[] countryName = PocService.getCountryNames(context);
                // Names in the older list; the saved CountryIndex is read as a position in this
                // array.
                String[] oldCountryName = PocService.getOldCountryNames(context);
                // Falls back to the default country when no index is saved. For stored levels
                // below 60, this reads the index the shift step above may have just changed. An
                // index past the end of the old list throws, and the catch below leaves the
                // preference as it was.
                int currentCountryIndexPersonal = AndroidUtil.loadSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
                // Four old names are mapped by hand to getters instead of being looked up by name.
                // "Guatemale" is matched exactly as written, so only that stored spelling takes
                // this branch.
                if (oldCountryName[currentCountryIndexPersonal].equals("America")) {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getAmerica());
                } else if (oldCountryName[currentCountryIndexPersonal].equals("Dominican Republic")) {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDominican());
                } else if (oldCountryName[currentCountryIndexPersonal].equals("Salvador")) {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getSalvador());
                } else if (oldCountryName[currentCountryIndexPersonal].equals("Guatemale")) {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getGuatemala());
                } else {
                    // Linear search for the old name: the first exact, case-sensitive match saves
                    // its position and stops. If the last entry does not match either, the default
                    // country is saved instead. Example: an old name found at position 7 of the
                    // new list stores 7. An empty new list skips the loop and leaves the saved
                    // index unchanged.
                    for (int i = 0; i < countryName.length; i++) {
                        if (oldCountryName[currentCountryIndexPersonal].equals(countryName[i])) {
                            AndroidUtil.saveSharedPreferences(context, "CountryIndex", i);
                            break;
                        } else if (i == countryName.length - 1) {
                            AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
                        }
                    }
                }
            } catch (Exception ex) {
                // Appending an empty string turns a null message into the text "null". The
                // exception is caught here, so the method carries on and still stores the final
                // level, and this step is not retried.
                Log.e(TAG, ex.getMessage() + "");
            }
        }
        // Overwrites CountryIndex with the default for this variant. When it runs in the same call
        // as the level 77 remap, it replaces the remapped index.
        if (version < 78 && Config.IsVersionType(Config.VERSION_YAESU)) {
            AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
        }
        // Resets the patrol reminder for this variant; level 147 does the same for a different
        // variant check.
        if (version < 79 && Config.IsHaloPTTVersion()) {
            AndroidUtil.saveSharedPreferences(context, "PatrolReminder", Constant.getDefaultPatrolReminder());
        }
        // Resets the SOS display flag for one variant only.
        if (version < 80 && Config.IsVersionType(Config.VERSION_Telesur)) {
            AndroidUtil.saveSharedPreferences(context, "DisplaySOS", Constant.getDefaultDisplaySOS());
        }
        // The same variant gets KeepScreenOnAllTime reset to its default here and set to a literal
        // false at level 87, which wins when both run.
        if (version < 81 && Config.IsVersionType(Config.VERSION_kirisun_T60)) {
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
        }
        // Repeats the first-run prompt volume of 8 for installs that upgrade.
        if (version < 82 && Config.IsVersionType(Config.VERSION_T570)) {
            AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 8);
        }
        if (version < 83) {
            // The model test here is "CP828", not the "CPS CP828" string used at first run and at
            // level 84, so the two only match different model strings.
            if (Build.BOARD.equals("DJ071")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.SkinType_Normal);
            } else if (Build.MODEL.equals("CP828")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }
        }
        // Repeats the first-run branches for these two models and this variant, so upgrading
        // installs get the same UploadGPSOnly and skin values.
        if (version < 84) {
            if (Build.MODEL.equals("CPS CP720")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.SkinType_Normal);
            }
                else if (Build.MODEL.equals("CPS CP828")) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }else if (Config.VersionType == Config.VERSION_Datang_T31) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }
        }
        // Applies fixed prompt values of 4 and a prompt volume of 10 to this board, but only when
        // the build is not the variant excluded by the second test.
        if (version < 85 && Build.BOARD.equals("DJ062") && !Config.isNextelVersion()) {
            AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", 4);
            AndroidUtil.saveSharedPreferences(context, "EndReceivePrompt", 4);
            AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", 4);
            AndroidUtil.saveSharedPreferences(context, "StartReceivePrompt", 4);
            AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 10);
        }
        if (version < 86) {
            // An else-if chain: a device matching the first test gets only its audio source reset,
            // even if it would also match a later branch.
            if (Config.IsVersionType(Config.VERSION_BlackBGNextel) || Build.MODEL.equals("i615")) {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            } else if (Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6) {
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), AndroidUtil.getMaxVolumeLevel(context), 0);
            } else if (Config.isTELOTE300Device()) {
                // 设置TELOTE300默认值
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            } else if (Config.VersionType == Config.VERSION_Bitexing_I8) {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            } else if (Config.isNextelVersion() && Config.IsPuxingVersion()) {
                AndroidUtil.saveSharedPreferences(context, "EndReceivePrompt", 8);
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", 0);
                AndroidUtil.saveSharedPreferences(context, "StartReceivePrompt", 16);
            }
        }
        if (version < 87) {
            if (Config.VersionType == Config.VERSION_kirisun_T60) {
                // Sets a literal false, overriding the default written for this variant at level
                // 81 when both run in the same call.
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, false);
            } else if (Build.MODEL.equals("i615")) {
                // Stores a fixed map setting of 1 for this model string.
                AndroidUtil.saveSharedPreferences(context, "Map", 1);
            } else if (Build.MODEL.equals("T3801")) {
                // 按旧的语言序号换成新的语言序号
                int appLanguage = AndroidUtil.loadSharedPreferences(context, Constant.AppLanguage, 0);
                // Maps the saved language index as follows: 1 stays 1, 2 becomes 4, and 3 becomes
                // 15. A value of 0, which is also the fallback for a missing key, and any other
                // value are left untouched.
                if (appLanguage == 1) {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 1);
                } else if (appLanguage == 2) {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 4);
                } else if (appLanguage == 3) {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 15);
                }
            } else if (Config.VersionType == Config.VERSION_JinHaiGe) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 88) {
            // Resets the country to the default for this variant and stops the chain there, so its
            // other branches are skipped for it.
            if (Config.IsVersionType(Config.Version_GRS)) {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            } else if (Config.IsVersionType(Config.VERSION_BlackBGNextel) || Build.MODEL.equals("i615")){
                AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
                // The display-PTT default getter is called with false here and in every other call
                // shown. That argument is part of the value stored, so changing it would change
                // the result.
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            }  else if (Config.isTELOTE300Device()) {
                // 设置TELOTE300默认值
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }else if (Config.IsVersionType(Config.VERSION_Peak)) {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
        }
        // Writes a literal true for EnableSleep, not the default getter used for this key
        // elsewhere.
        if (version < 89 && Config.IsVersionType(Config.VERSION_JTKD)) {
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, true);
        }
        if (version < 90 && Config.IsVersionType(Config.VERSION_zfy_fangyuan)) {
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, false);
        }
        // The same model gets the same prompt-volume reset again at level 92, so stored levels
        // below 91 write it twice.
        if (version < 91&&Build.MODEL.equals("GP-588")) {
            AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
        }
        if (version < 92) {
            if (Build.MODEL.equals("GP-588")){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            } else if (Config.IsVersionType(Config.VERSION_JTKD)) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            } else if (Config.IsVersionType(Config.VERSION_huafei)) {
                // Writes the adaptive-decoding default for this variant. For stored levels below
                // 94, the next block then overwrites it with a literal true for every device.
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
            }
        }
        if (version < 93) {
            if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
                // The audio-chat default takes the context, so its value can depend on the running
                // device.
                AndroidUtil.saveSharedPreferences(context, "EnableAudioChat", Constant.getDefaultEnableAudioChat(context));
            } else if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)) {
                // 设置CountryIndex默认值
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            } else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
            }
        }
        if (version < 94) {
            // Sets AdaptiveDecoding to true for every device regardless of variant; later device
            // steps at levels 113, 146, 147 and 149 replace it with the default getter.
            AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", true);
                    // The nested checks in this block are independent of each other. A build can
                    // match both the variant tested here and the country reset test below.
                    if (Config.IsRedPTTVersion()) {
                        // 设置Red PTT默认值
                        AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                        AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                        AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                        AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
                        AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                        AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
                    }
            // 设置CountryIndex默认值
            if (Config.IsVersionType(Config.VERSION_DongAng)) {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            }
        }
        if (version < 95) {
            // The first two tests form a chain, but the test at the end of this block is a
            // separate if that runs even when one of them matched.
            if (Config.IsVersionType(Config.Version_TaskReminder)) {
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
            } else if (Config.IsVersionType(Config.VERSION_JTKD)) {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            // Stores fixed values for this variant rather than getter defaults: recording on,
            // local saving off, voice broadcast off, GPS-only upload off and offline users hidden.
            if (Config.IsVersionType(Config.VERSION_DongAng)) {
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", true);
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", false);
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", false);
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", false);
                AndroidUtil.saveSharedPreferences(context, "ShowOfflineUser", false);
            }
        }
        if (version < 96) {
            // UploadGPSOnly for this variant goes back to the default getter here, after being set
            // by earlier generic steps.
            if (Config.IsVersionType(Config.VERSION_ZIVER)) {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
            } else if (Config.IsVersionType(Config.VERSION_JinHaiGe)) {
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
                // Stores the default group target but switches the automatic return off with a
                // literal false.
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAutoReturnDefaultGroup, false);
            } else if(Config.IsVersionType(Config.Version_puxing_noSetting)){
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
        }
        if (version < 97) {
            if (Config.IsVersionType(Config.VERSION_JinHaiGe)) {
                AndroidUtil.saveSharedPreferences(context, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup());
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
                // Uses getAutoLogin with the context rather than a getDefault getter, so the
                // stored value can depend on the device.
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }else if (Config.IsVersionType(Config.Version_hearclearPTT)){
                AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            } else if (Build.MODEL.equals("T400")) {
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
            // A separate if after the chain: this variant gets its language index set to a fixed
            // 18 even when one of the branches above also ran.
            if (Config.IsVersionType(Config.VERSION_DongAng)) {
                AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 18);
            }
        }
        if (version < 98) {
            // The prompt-volume default is also written for other devices at levels 99, 101, 106
            // and 107.
            if (Config.isQ3588SDevice()) {
                // 设置Q3588S默认值
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }else if (Config.IsVersionType(Config.VERSION_lau)){
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
        }
        if (version < 99) {
            if (Build.MODEL.equals("P8700")) {
                // Resets EnableSleep for one model string only, in contrast to the all-device
                // resets at levels 32, 48 and 50.
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }else if (Config.IsVersionType(Config.Version_HOMTRAK)){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }else if(Config.isT199EM30Device()){
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 100) {
            // Either model string matches; both get the context-based auto-login value again at
            // level 117 together with other keys.
            if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
            }else if (Build.BOARD.equals("DJ062")){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            } else if (Config.isSingCallModel()){
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }else if (Config.IsVersionType(Config.VERSION_diga)){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }else if (Config.IsVersionType(Config.Version_hearclearPTT)){
                AndroidUtil.saveSharedPreferences(context,"BigPTT",Constant.getDefaultDisplayBigPTT(context));

            }
        }
        if (version < 101) {
            // The same model gets the same two resets again at level 102, so stored levels below
            // 101 write them twice.
            if (Build.MODEL.equals("T901")) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_DComPTT)){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }
        if (version < 102) {
            // In this chain, the fourth branch repeats the level 101 writes for the same model. It
            // is only reached when the first three tests fail.
            if (Config.isVP760Version()) {
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
            }else if (Config.IsVersionType(Config.VERSION_JTKD)){
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
            }else if (Build.MODEL.equals("DSJ-ANDS8A1")) {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }else if (Build.MODEL.equals("T901")){
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 103) {
            // Writes a literal 0 for the loudness boost; the same device family gets the default
            // getter for it at level 114.
            if (Config.isUnionHelmetDevice()) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", 0);
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if (Build.MODEL.equals("C240")){
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());
            }else if (Config.IsRedPTTVersion()) {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
            }else if (Config.IsVersionType(Config.Version_HOMTRAK)){
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
            }else if (Config.isVPModel()) {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", false);
            }
        }
        // Uses CountryNormal's default country, while most other country resets call CountryMap's
        // default.
        if (version < 104 && Config.isSimpleT100()) {
            AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDefaultCountry());
            AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
        }
        if (version < 105) {
            // A match on either test writes only AutoStartUI, and the rest of the chain is
            // skipped.
            if (Build.MODEL.equals("N90") || Config.IsVersionType(Config.VERSION_JTKD)) {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }else if (Config.IsVersionType(Config.VERSION_puxing_en)){
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }else if (Config.IsVersionType(Config.VERSION_zfy_JYG7)){
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }else if (Config.IsVersionType(Config.VERSION_qpatch)) {
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            }else if (Config.IsVersionType(Config.VERSION_kirisun_T60)&&Config.ChildVersionType == Config.Version_iPTT){
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }else if (Config.isV69Device()) {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }
        }
        if (version < 106) {
            // Resets the dynamic I-frame flag and the interval for every device. The interval was
            // also reset at level 12, so a stored level below 12 writes it twice.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableDynamicIFrame, Constant.getDefaultEnableDynamicIFrame());
            AndroidUtil.saveSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());
            if (Config.IsVersionType(Config.Version_hearclearPTT)){
                AndroidUtil.saveSharedPreferences(context,"PromptVolumeControl",Constant.getDefaultPromptVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }
        }
        if (version < 107) {
            if (Config.IsVersionType(Config.VERSION_TYT_IP66)){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }else if (Build.MODEL.equals("e690")) {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            } else if (Build.MODEL.equals("V67")) {
                AndroidUtil.saveSharedPreferences(context, Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
            }else if (Config.IsVersionType(Config.VERSION_YAESU)) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
            }
            // Outside the chain, so every device gets the network-status prompt reset whatever
            // branch ran above.
            AndroidUtil.saveSharedPreferences(context,Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());
        }
        if (version < 108) {
            // The same add-buddy key is reset for every device at level 137, so this variant's
            // value is rewritten there when both blocks run.
            if (Config.IsVersionType(Config.VERSION_NEXL)) {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
            }else if(Config.isVPModel()){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }
        }
        if (version < 109) {
            // The same model check drives the next three blocks. A stored level below 109 gets all
            // of their writes in one call.
            if (Config.isW7FlashModel()) {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
            }
        }
        if (version < 110) {
            if (Config.isW7FlashModel()){
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
            }
        }
        if (version < 111) {
            if (Config.isW7FlashModel()) {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            } else if (Config.IsVersionType(Config.Version_hearclearPTT) || Config.isTE590Device()) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }else if (Build.MODEL.equals("H1")) {
                AndroidUtil.saveSharedPreferences(context, Constant.FallDetectionTime,Constant.getDefaultFallDetectionTime());
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
            }
        }
        if (version < 112) {
            // In this chain, a model that matched the first test is never checked against the
            // later ones in the same block.
            if (Build.MODEL.equals("3288T")) {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            }else if (Config.isDSJP2CModel()) {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            }else if (Config.IsVersionType(Config.VERSION_spender)) {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
        }
        if (version < 113) {
            // Two separate ifs: a build can match both the board test and the device test and get
            // both sets of writes.
            if (Build.BOARD.equals("DJ035")) {
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }
            if (Config.isDSJP2CModel()) {
                AndroidUtil.saveSharedPreferences(context, "ZFYMinStorage", Constant.getDefaultZFYMinStorage());
                AndroidUtil.saveSharedPreferences(context, "ZFYMinStorageCache", Constant.getDefaultZFYMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory());
            }
        }
        if (version < 114) {
            // The same model gets Speex reset again at level 115, so stored levels below 114 write
            // it twice.
            if (Build.MODEL.equals("VT 2020")) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }else if (Config.isUnionHelmetDevice()) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if (Build.MODEL.equals("YT7600")) {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }else if (Build.MODEL.equals("G16-Ex")) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }else if (Build.BOARD.equals("RX03")||Build.MODEL.equals("ZX")) {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
            }else if (Config.isGP700Device()){
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 115) {
            if (Build.MODEL.equals("VT 2020")) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            // A separate if after the model test, so this device is checked even when the model
            // string above matched.
            if (Config.isGP700Device()){
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 116) {
            if (Build.MODEL.equals("PNC460")) {
                // Resets the log type for one model; level 118 then resets the same key for every
                // device, so a stored level below 116 ends with that later value.
                AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());
            }else if (Build.MODEL.equals("G16-Ex")) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if(Constant.getDefaultStaticIp()!=null){
                AndroidUtil.saveSharedPreferences(context, Constant.StaticIp,Constant.getDefaultStaticIp());

            }
        }
        if (version < 117) {
            // Resets the call resolution and both screen-brightening flags for either model
            // string.
            if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }else if (Config.isNJXK89Device()) {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if (Config.isVP760Version()) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
        }
        if (version < 118) {
            // Turns the flag on with a literal true for every device. For stored levels below 118,
            // the version < 121 block then replaces it with the default getter's value.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, true);
            AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());
            if (Build.MODEL.equals("G16-Ex")) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 119) {
            if (Build.MODEL.equals("EDA52")) {
                // This model's loudness boost is set to the maximum-loudness default, not the
                // ordinary loudness default used by most other steps.
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultMaxLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }else if(Config.IsVersionType(Config.VERSION_AnzusTechPTT)){
                AndroidUtil.saveSharedPreferences(context,Constant.ReceiveFallAlarm,Constant.getDefaultReceiveFallAlarm());
            }else if(Config.IsVersionType(Config.VERSION_qpatch)){
                AndroidUtil.saveSharedPreferences(context,Constant.StartUpDelayTime,Constant.getDefaultStartUpDelayTime());
            }else if(Config.IsVersionType(Config.Version_SIGMA)){
                AndroidUtil.saveSharedPreferences(context,"PTTLimitTime",Constant.getDefaultPTTLimitTime());
            }
        }
        if (version < 120) {
            if (Config.IsVersionType(Config.VERSION_qpatch)) {
                AndroidUtil.saveSharedPreferences(context,Constant.OrientationEvent,Constant.getDefaultOrientationEvent());
            } else if(Config.IsVersionType(Config.VERSION_zfy_hytera_HYTV5A1)) {
                AndroidUtil.saveSharedPreferences(context,"VideoVolume", Constant.getDefaultVideoVolume());
            } else if (Build.BOARD.equals("DJ062")){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 121) {
            // Resets these four flags for every device. The version < 128 block writes the same
            // four again, so stored levels below 121 write each one twice with the same getters.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAudioFEC, Constant.getDefaultEnableAudioFEC());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, Constant.getDefaultEnableWebRtcNs());
        }
        if (version < 122) {
            if (Config.IsVersionType(Config.VERSION_YAESU)) {
                AndroidUtil.saveSharedPreferences(context,"PTTLimitTime",Constant.getDefaultPTTLimitTime());
            }
            else if (Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
                AndroidUtil.saveSharedPreferences(context,"PromptVolumeControl",Constant.getDefaultPromptVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_Peak)) {
                AndroidUtil.saveSharedPreferences(context,"EndSendPrompt",Constant.getDefaultEndSendPrompt());
            }
              else
                if (Build.MODEL.equals("PL07")) {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
        }
        if (version < 123) {
            if (Config.isVP760Version()) {
                // The timing-reminder mode default takes the context. The same variant gets the
                // reminder time reset again at levels 138 and 139.
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(context));
                AndroidUtil.saveSharedPreferences(context,Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
            }else if(Build.MODEL.equals("VT680Q")) {
                // Stores a fixed 0 for AutoUploadFile on this model.
                AndroidUtil.saveSharedPreferences(context, "AutoUploadFile", 0);
            }
        }
        if (version < 124&&Build.MODEL.equals("VT680Q")) {
                AndroidUtil.saveSharedPreferences(context, "Speex",Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution",Constant.getDefaultVideoRecordResolution());
            // Sets the default stream for this model with fixed values 12 and 4 through the
            // three-argument SetStreamVolume. The two writes above run first.
            AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 12, 4);
        }
        if (version < 125) {
       if(Build.MODEL.equals("VT680Q")){

           // The nested model test closes on the next line, so the needDoOnce assignment below
           // sits outside it and runs for every device.
           AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
           AndroidUtil.saveSharedPreferences(context,"VideoSegmentationStorage",Constant.getDefaultVideoSegmentationStorage());}
            // Sets the flag for any stored level below 125. The next two blocks do the same below
            // 126 and 127, so together they flag any upgrade from a level under 127.
            needDoOnce = true;
        }
        if (version < 126) {
            if (Build.BOARD.equals("DJ035")){
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
            }
            // Sets needDoOnce for stored level 125 as well, which the block above does not cover.
            needDoOnce = true;
        }
        if (version < 127) {
            if (Config.isGP700Device()){
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
            } else if (Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }else if (Config.isQ3288TDevice()) {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            // Sets needDoOnce for stored level 126, the last level that turns it on.
            needDoOnce = true;
        }
        if (version < 128) {
            if (Config.isGP700Device()){
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
            } else if (Config.isQ3288TDevice()) {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());

            }
            // These four writes run for every device after the chain, repeating the level 121
            // block's keys with the same getters.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAudioFEC, Constant.getDefaultEnableAudioFEC());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, Constant.getDefaultEnableWebRtcNs());
        }
        // Either device check qualifies; the level 130 block repeats these six writes for the same
        // devices and adds two more.
        if (version < 129&&(Config.isGP700Device()||Config.isGP700YModel())) {
            AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
            AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
            AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
            AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
        }
        if (version < 130) {
            if (Config.isGP700Device()||Config.isGP700YModel()){
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }else if (Config.IsVersionType(Config.VERSION_zfy_tianlong) && Config.isToooairVersion()) {
                AndroidUtil.saveSharedPreferences(context, Constant.AutoVideoRecord,Constant.getDefaultAutoVideoRecord());
            }
        }
        if (version < 131) {
            // The same three keys are reset for one model string at level 132.
            if (Config.IsVersionType(Config.VERSION_zfy_hytera)) {
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
                AndroidUtil.saveSharedPreferences(context,"Speex",Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableH265,Constant.getDefaultEnableH265());

            }
        }
        if (version < 132) {
            if(Build.MODEL.equals("DSJ-HIS50A1")){
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
                AndroidUtil.saveSharedPreferences(context,"Speex",Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableH265,Constant.getDefaultEnableH265());
            }
        }
        if (version < 133) {
            // The same variant gets its sound-mode display reset again at levels 135 and 137.
            if (Config.IsVersionType(Config.VERSION_NEXL)) {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }

        }
        if (version < 134) {
            if (Config.IsVersionType(Config.VERSION_RTKLocation) || Build.MODEL.equals("T2Pro")) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            // Runs for every device after the nested test, resetting the gain-control flag
            // whatever the model.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
        }
        if (version < 135) {
            if (Config.IsVersionType(Config.VERSION_NEXL)) {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
                AndroidUtil.saveSharedPreferences(context, "AutoConnectBluetoothBLE",Constant.getDefaultAutoConnectBluetoothBLE());
            }else if(Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
                AndroidUtil.saveSharedPreferences(context,Constant.LimitVideoResolution,Constant.getDefaultLimitVideoResolution());

            }else if (Build.MODEL.equals("W33")) {
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
            }
                // These two writes sit outside the chain. Every device gets its audio source and
                // auto-PTT reset after whichever branch above ran.
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, Constant.AutoPTT,Constant.getDefaultAutoPTT());
        }
        if (version < 136) {
            // Repeats three of the level 135 resolution resets for this model and adds the
            // resolution limit.
            if (Build.MODEL.equals("W33")) {
                AndroidUtil.saveSharedPreferences(context,Constant.LimitVideoResolution,Constant.getDefaultLimitVideoResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
            }
        }
        if (version < 137) {
            if (Config.isVP760Version()) {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }else if (Config.IsVersionType(Config.VERSION_Peak)) {
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }else if (Config.IsVersionType(Config.VERSION_NEXL)) {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                // Stores a fixed 0 for SoundMode on this variant after resetting its display flag.
                AndroidUtil.saveSharedPreferences(context, "SoundMode", 0);
            }
            // Resets the add-buddy flag for every device after the chain.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
        }
        if (version < 138) {
            if (Config.isVP760Version()) {
                AndroidUtil.saveSharedPreferences(context,Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
            }
            else if (Build.MODEL.equals("T10-X9")) {
                AndroidUtil.saveSharedPreferences(context,"RecordAudio",  Constant.getDefaultSaveAudio());
            }
        }
        if (version < 139) {
            // Repeats the reminder time reset from level 138 and adds the PTT time limit for this
            // variant.
            if (Config.isVP760Version()) {
                AndroidUtil.saveSharedPreferences(context,Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            }else if(Build.MODEL.equals("T2S")){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }
        }
        if (version < 140) {
            // The same model gets much the same six writes at levels 139, 140 and 141. A stored
            // level below 139 runs all three blocks in one call.
            if (Build.MODEL.equals("T2S")) {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }else if(Config.IsPeakPTTVersion()){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));

            }
        }
        if (version < 141) {
            if(Build.MODEL.equals("T2S")){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                // Adds the voice-activity key to the writes repeated from levels 139 and 140.
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcVad, Constant.getDefaultEnableWebRtcVAD());
            }else if(Build.MODEL.equals("B8900")){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());

            }
        }
        if (version < 142) {
            // The model string contains a space and must match exactly.
            if(Build.MODEL.equals("CRUISE2 5G")){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if(Build.MODEL.equals("T2S")){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }else if(Build.MODEL.equals("T901")){
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
        }
        if (version < 143) {
            // The same variant gets the audio source, video volume and gain-control flag reset
            // again at level 144.
            if(Config.IsVersionType(Config.VERSION_PocD32)){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }else if(Build.MODEL.equals("3288T")){
                AndroidUtil.saveSharedPreferences(context, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
            }else if(Config.isT910AndDirectPTT()){
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            }else if(Config.isVP760Version()){
                AndroidUtil.saveSharedPreferences(context,"NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(context));
            }else if(Build.MODEL.equals("K59")){
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if (Config. IsVersionType(Config.VERSION_Fangzoushi)) {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
        }
        if (version < 144) {
            if(Config.IsVersionType(Config.VERSION_PocD32)){
                AndroidUtil.saveSharedPreferences(context,"AudioSource",Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context,"VideoVolume",Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context,Constant.EnableWebRtcAgc,Constant.getDefaultEnableWebRtcAgc());
            }else if(Build.MODEL.equals("D511") || Build.MODEL.startsWith("AUTOID")){
                AndroidUtil.saveSharedPreferences(context,"VideoVolume",Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context,"AudioSource",Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context,"Speex",Constant.getDefaultSpeex());

            }else if(Config.isPocD22eDevice()){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }
        if (version < 145) {
            if(Build.MODEL.equals("MD7500")){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }else if(Config.IsVersionType(Config.Version_T100)){
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }else if(Config.IsVersionType(Config.VERSION_IASPTT)){
                // Writes the static IP default for this variant without the null test used at
                // level 116.
                AndroidUtil.saveSharedPreferences(context,Constant.StaticIp,Constant.getDefaultStaticIp());
            }else if(Build.MODEL.equals("H1")){
                AndroidUtil.saveSharedPreferences(context,Constant.FallDetectionAngle,Constant.getDefaultFallDetectionAngle());
                AndroidUtil.saveSharedPreferences(context, Constant.FallDetectionTime,Constant.getDefaultFallDetectionTime());
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());

            }else if(Config.isQuanShengMaxDevice()){
               AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
           }
           // Outside the chain, so every device gets the face-recognition similarity default.
           AndroidUtil.saveSharedPreferences(context, "FaceRecognitionSimilarity", Constant.getDefaultFaceRecognitionSimilarity());
        }
        if (version < 146) {
            // Both IsVersionType calls must return true before any of the fifteen writes run.
            if(Config.IsVersionType(Config.VERSION_spender) && Config.IsVersionType(Config.VERSION_puxing)){
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDefaultCountry());
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }
            // The UVC format is reset for every device here and again at level 147, so stored
            // levels below 146 write it twice.
            AndroidUtil.saveSharedPreferences(context, Constant.UVCFormat,Constant.getDefaultUVCFormat());
        }
        if (version < 147) {
            if(Build.MODEL.equals("T2S")){
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());

            }else if(Build.MODEL.equals("EC800")){
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }else if(Config.IsVersionType(Config.VERSION_Patrols)){
                AndroidUtil.saveSharedPreferences(context, "PatrolReminder", Constant.getDefaultPatrolReminder());

            }else if(Build.MODEL.equals("G1B")){
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }else if(Config.isVersaPTTT100()||Config.isVersaPTTT200H()){
                // 设置VersaPTT默认值
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
            }else if(Config.IsVersionType(Config.VERSION_Rammas)){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
            }else if(Config.IsVersionType(Config.VERSION_IASPTT)){
                AndroidUtil.saveSharedPreferences(context,Constant.StaticIp,Constant.getDefaultStaticIp());
            }else if(Config.isQ3588SDevice()){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }else if(Config.IsVersionType(Config.Version_T100)){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }
            // Runs for every device after the chain, repeating the level 146 UVC reset.
            AndroidUtil.saveSharedPreferences(context, Constant.UVCFormat, Constant.getDefaultUVCFormat());
        }
        if (version < 148) {
            // Separate ifs: the device check and the variant check below are tested independently
            // in this block.
            if(Config.isQ3588SDevice()){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
            if(Config.isSOLIDNETSimple()){
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }
            // Resets the quick-group-entry flag for every device.
            AndroidUtil.saveSharedPreferences(context, "QuickEnterGroup", Constant.getDefaultQuickEnterGroup());
        }
        if (version < 149) {
            // Two separate ifs, so a build matching both checks gets both sets of writes.
            if(Config.isQuanShengMaxDevice()){
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, Constant.getDefaultEnableWebRtcNs());
                AndroidUtil.saveSharedPreferences(context, "Speex",Constant.getDefaultSpeex());
            }
            if(Config.isSOLIDNETSimple()){
                AndroidUtil.saveSharedPreferences(context,"AdaptiveDecoding",Constant.getDefaultAdaptiveDecoding());
            }
        }
        if (version < 150) {
            if (Config.IsVersionType(Config.VERSION_zfy_hytera)||Build.MODEL.equals("PNC460")) {
                // Matches either the variant or the model string for the same single key.
                AndroidUtil.saveSharedPreferences(context, "EnableBriraLor", Constant.getDefaultEnableBriraLor());
            }else if(Build.MODEL.equals("V930")){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            // The echo-cancellation flag is reset for every device here and again at level 152.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
        }
        if (version < 151) {
                // A build matching this test never reaches the second branch of the chain, so it
                // does not get the stream volume change below.
                if(Config.isGP700Device()||Config.isGP700YModel()||Config.IsVersionType(Config.VERSION_kirisun_T60)){
                    AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                }else if(Config.isSOLIDNETSimple()){
                    AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                    AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                    AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                    // Repeats the first-run stream setting with fixed values 4 and 4 for installs
                    // that upgrade.
                    AndroidUtil.setStreamVolume(context, 4, 4);
            }
        }
        if (version < 152) {
            if(Config.isGP700Device()||Config.isGP700YModel()||Config.IsVersionType(Config.VERSION_kirisun_T60)){
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }else if (Build.MODEL.equals("V930")) {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }else if (Build.MODEL.equals("TELOX_CP680")) {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
        } if (version < 153) {
            // This block begins on the closing line of the previous one but is a separate test,
            // run for stored levels below 153.
            if(Build.MODEL.equals("TELOX_CP680")){
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }else if(Build.MODEL.equals("T640A")){
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());

            }
            else if(Build.MODEL.equals("G393")){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }

        if (version < 154) {
            // The same variant gets the call resolution reset again at level 155 together with the
            // rest of its first-run values.
            if (Config.IsVersionType(Config.VERSION_fl_spddt)) {
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            }else if (Config.IsVersionType(Config.VERSION_NEXL)) {
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime",Constant.getDefaultPTTLimitTime());
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall",Constant.getDefaultAutoExitPrivateCall());
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());

            }else if(Build.MODEL.equals("G393")){
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 155) {
            if(Config.IsVersionType(Config.VERSION_fl_spddt)){
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
                // Repeats the first-run stream level of 9 for this variant through the
                // three-argument SetStreamVolume.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 9, 0);
            }else if(Config.isGP700Device()||Config.isGP700YModel()){
                AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());
            }
            else if(Config.isSOLIDNETSimple()){
                // Repeats the nine writes from level 148 for this variant, so a stored level below
                // 148 writes them twice.
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }
        }
        if (version < 156) {
            // The first test in this chain is a model string, so that model is handled here even
            // if it would also pass a later variant test.
            if(Build.MODEL.equals("K67A")){
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }else if(Config.IsVersionType(Config.VERSION_Sanchar)){
                AndroidUtil.saveSharedPreferences(context, "EnableAudioChat", Constant.getDefaultEnableAudioChat(context));
            }
            else if(Config.isSOLIDNETSimple()){
                     AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if(Config.isAP100ProDevice()){
                // 设置AP100Pro默认值
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                 // Repeats the first-run stream call for this device with the same fixed level of
                 // 15.
                 AndroidUtil.SetStreamVolume(context, Config.getDefaultStreamType(), 15, 0);
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
            else if(Config.IsVersionType(Config.VERSION_NEXL)){
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }
            else if(Build.MODEL.equals("NT-C06")) {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());

            }
        }
        if (version < 157) {
            if(Config.IsVersionType(Config.VERSION_NEXL)){
                // The power-saving clickable flag is written only for this variant.
                AndroidUtil.saveSharedPreferences(context, "SavePowerClickable", Constant.getDefaultSavePowerClickable());
            }else if(Config.isSOLIDNETSimple()) {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
        }
        if (version < 158) {
           if (Config.isSOLIDNETSimple()){
                // The default getter here is spelled getDefaultShowOffLineUser while the key is
                // "ShowOfflineUser". The key is the string that gets written.
                AndroidUtil.saveSharedPreferences(context, "ShowOfflineUser", Constant.getDefaultShowOffLineUser());

           }else if(Config.isAP100ProDevice()) {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            } else if (Config.IsVersionType(Config.VERSION_Prip)) {

                // Resets five keys for this variant, including the prompt volume and map-name
                // display.
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());


            }
        }
        if (version < 159) {
                // Each branch of this chain targets a different device; only the first matching
                // one runs.
                if(Config.isE8068Device()){
                    AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());

                }else if(Build.MODEL.equals("TH550")||Build.MODEL.equals("TH370")){
                    AndroidUtil.saveSharedPreferences(context,Constant.EnableWebRtcNs,Constant.getDefaultEnableWebRtcNs());

                }else if (Config.isSOLIDNETSimple()){
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
                }
                else if(Config.isVersaPTTT100()){
                    AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());

            }

        }
        if (version < 160) {
            // Repeats the level 159 recording reset for the same device; stored levels below 159
            // write it twice.
            if (Config.isVersaPTTT100()){
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }

        }
        if (version < 161) {
            // Resets the recording resolution for one model; this is the highest block, matching
            // the target level 161.
            if (Build.MODEL.equals("VT680Q")) {
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
            }
        }

        // Records the target level after all pending steps. Any exception that escapes a step
        // above skips this write, so the next call starts again from the old level and repeats
        // every pending block.
        AndroidUtil.saveSharedPreferences(context, "OnceCodeVersion", OnceCodeVersion);
    }
    /**
     * Returns the flag set by doOnceCode on this instance. It reads false if doOnceCode has not
     * run yet, so doOnceCode should be called first.
     */
    public boolean needDoOnce() {
        return needDoOnce;
    }

    /**
     * Starts the move on a new thread and returns at once, without waiting for the files to be
     * moved.
     */
    public void startTransferPreviewPicturesThread(Context context) {
        TransferPreviewPicturesThread thread = new TransferPreviewPicturesThread(context);
        thread.start();
    }

    /**
     * A non-static inner class, so each thread also holds a reference to the OnceCodeManager. It
     * keeps the given context and uses it only to look up the video and preview-picture folders.
     */
    class TransferPreviewPicturesThread extends Thread {
        private Context context = null;

        public TransferPreviewPicturesThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Log.d("TransferPreviewPicturesThread", "run");
            Log.i(TAG, "TransferPreviewPicturesThread start");
            try {
                // CommonUtil.getFiles fills this list from the video folder path; the count is
                // logged before any file is moved.
                ArrayList<File> files = new ArrayList<File>();
                CommonUtil.getFiles(Config.getVideoPath(context), files);
                Log.i(TAG, "files:" + files.size());
                // Resolved once before the loop; each moved file keeps its own name inside this
                // folder.
                String previewPicturesPath = Config.getPreviewPicturePath(context);

                for (File file : files) {
                    // A per-file try, so one failing file does not stop the others; its exceptions
                    // are dropped without a log line.
                    try {
                        // endsWith is case-sensitive, so only names ending in lower-case ".png"
                        // are moved and ".PNG" files stay put.
                        if (file.getName().endsWith(".png")) {
                            Log.i("TransferPreviewPicturesThread", "file:" + file.getName());
                            // File.renameTo reports failure by returning false rather than by
                            // throwing, so a file that cannot be moved stays in the video folder
                            // while the loop goes on.
                            file.renameTo(new File(previewPicturesPath + "/" + file.getName()));
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                // Catches failures from listing the files or resolving the folders; the end
                // message below is still logged afterwards.
                Log.i(TAG, "TransferPreviewPicturesThread:" + e.getMessage());
            }
            Log.i(TAG, "TransferPreviewPicturesThread end");
        }
    }
}
