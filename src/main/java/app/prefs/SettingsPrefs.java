/*
 * Wraps one private preferences file, ditto_settings, with a typed getter and setter per setting.
 * Every call fetches the file again through prefs(), so DittoApi must already hold a context. Each
 * getter supplies its own default for a key that was never written. Setters commit with apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a read right
 * after a set sees the new value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.imageloader.DittoApi;

/**
 * The try-on settings of the start screen, kept in the app's shared preferences. Read through the
 * context the app hands DittoApi.init at its start. Video quality is the recorder's public value
 * (0..4), the connection retry timeout the picker's value (0..90).
 */
public final class SettingsPrefs {

    /**
     * MODE_PRIVATE keeps the file to this app. Changing the name would leave earlier values in the
     * old file and put every getter back on its default.
     */
    private static SharedPreferences prefs() {
        return DittoApi.getInstance().getContext()
                .getSharedPreferences("ditto_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each key and default live only in these string literals. A getter and its setter must spell
     * the key the same way, or the setter writes a value the getter never reads.
     */
    public static boolean isErrorScreenEnabled() {
        return prefs().getBoolean("errorScreenEnabled", true);
    }

    public static void setErrorScreenEnabled(boolean value) {
        prefs().edit().putBoolean("errorScreenEnabled", value).apply();
    }

    /**
     * Defaults differ per setting. On a fresh install, guidance, error screen, frontal camera,
     * intro step, face detection and scale step read true, and the other booleans read false.
     */
    public static boolean isGuidanceEnabled() {
        return prefs().getBoolean("guidanceEnabled", true);
    }

    public static void setGuidanceEnabled(boolean value) {
        prefs().edit().putBoolean("guidanceEnabled", value).apply();
    }

    public static boolean isFrontalCamera() {
        return prefs().getBoolean("frontalCamera", true);
    }

    public static void setFrontalCamera(boolean value) {
        prefs().edit().putBoolean("frontalCamera", value).apply();
    }

    public static boolean isIntroStep() {
        return prefs().getBoolean("introStep", true);
    }

    public static void setIntroStep(boolean value) {
        prefs().edit().putBoolean("introStep", value).apply();
    }

    public static boolean isMuteAudio() {
        return prefs().getBoolean("muteAudio", false);
    }

    public static void setMuteAudio(boolean value) {
        prefs().edit().putBoolean("muteAudio", value).apply();
    }

    public static boolean isFaceDetection() {
        return prefs().getBoolean("faceDetection", true);
    }

    public static void setFaceDetection(boolean value) {
        prefs().edit().putBoolean("faceDetection", value).apply();
    }

    public static boolean isCustomAlignScreen() {
        return prefs().getBoolean("customAlignScreen", false);
    }

    public static void setCustomAlignScreen(boolean value) {
        prefs().edit().putBoolean("customAlignScreen", value).apply();
    }

    public static boolean isSmartFaceTurn() {
        return prefs().getBoolean("smartFaceTurn", false);
    }

    public static void setSmartFaceTurn(boolean value) {
        prefs().edit().putBoolean("smartFaceTurn", value).apply();
    }

    public static boolean isScaleStep() {
        return prefs().getBoolean("scaleStep", true);
    }

    public static void setScaleStep(boolean value) {
        prefs().edit().putBoolean("scaleStep", value).apply();
    }

    public static boolean isAssistedMode() {
        return prefs().getBoolean("assistedMode", false);
    }

    public static void setAssistedMode(boolean value) {
        prefs().edit().putBoolean("assistedMode", value).apply();
    }

    public static boolean isCustomScaleScreen() {
        return prefs().getBoolean("customScaleScreen", false);
    }

    public static void setCustomScaleScreen(boolean value) {
        prefs().edit().putBoolean("customScaleScreen", value).apply();
    }

    public static boolean isCustomUploadScreen() {
        return prefs().getBoolean("customUploadScreen", false);
    }

    public static void setCustomUploadScreen(boolean value) {
        prefs().edit().putBoolean("customUploadScreen", value).apply();
    }

    public static boolean isReviewVideo() {
        return prefs().getBoolean("reviewVideo", false);
    }

    public static void setReviewVideo(boolean value) {
        prefs().edit().putBoolean("reviewVideo", value).apply();
    }

    public static boolean isDittoRecorderScaleByFace() {
        return prefs().getBoolean("dittoRecorderScaleByFace", false);
    }

    public static void setDittoRecorderScaleByFace(boolean value) {
        prefs().edit().putBoolean("dittoRecorderScaleByFace", value).apply();
    }

    public static boolean isDittoViewerLimitImageSize() {
        return prefs().getBoolean("dittoViewerLimitImageSize", false);
    }

    public static void setDittoViewerLimitImageSize(boolean value) {
        prefs().edit().putBoolean("dittoViewerLimitImageSize", value).apply();
    }

    public static boolean isSingleDittoView() {
        return prefs().getBoolean("singleDittoView", false);
    }

    public static void setSingleDittoView(boolean value) {
        prefs().edit().putBoolean("singleDittoView", value).apply();
    }

    public static boolean isDittoViewerQuarterTurn() {
        return prefs().getBoolean("dittoViewerQuarterTurn", false);
    }

    public static void setDittoViewerQuarterTurn(boolean value) {
        prefs().edit().putBoolean("dittoViewerQuarterTurn", value).apply();
    }

    /**
     * Storing another type under a key, for example putBoolean on dittoRecorderScaleType, would
     * make getInt throw ClassCastException. Each key must keep one type.
     */
    public static int getDittoRecorderScaleType() {
        return prefs().getInt("dittoRecorderScaleType", 0);
    }

    public static void setDittoRecorderScaleType(int value) {
        prefs().edit().putInt("dittoRecorderScaleType", value).apply();
    }

    public static int getVideoQuality() {
        return prefs().getInt("videoQuality", 1);
    }

    /**
     * The value is stored as given, with no check against the 0..4 range, so callers keep it in
     * range. A quality that was never set reads as 1.
     */
    public static void setVideoQuality(int value) {
        prefs().edit().putInt("videoQuality", value).apply();
    }

    public static int getConnectionRetryTimeout() {
        return prefs().getInt("connectionRetryTimeout", 0);
    }

    /**
     * This value is stored unchecked as well; the default 0 is the low end of the picker's 0..90
     * range.
     */
    public static void setConnectionRetryTimeout(int value) {
        prefs().edit().putInt("connectionRetryTimeout", value).apply();
    }

    /**
     * Both float scales read 1.0f when unset. A stored value comes back as is, including zero or a
     * negative number.
     */
    public static float getFaceMaskScale() {
        return prefs().getFloat("faceMaskScale", 1.0f);
    }

    public static void setFaceMaskScale(float value) {
        prefs().edit().putFloat("faceMaskScale", value).apply();
    }

    public static float getDittoViewerScale() {
        return prefs().getFloat("dittoViewerScale", 1.0f);
    }

    public static void setDittoViewerScale(float value) {
        prefs().edit().putFloat("dittoViewerScale", value).apply();
    }

    /**
     * Returns null until an id has been stored. Passing null to the setter clears the key, after
     * which this returns null again.
     */
    public static String getLastRecordedDitto() {
        return prefs().getString("lastRecordedDitto", null);
    }

    public static void setLastRecordedDitto(String dittoId) {
        prefs().edit().putString("lastRecordedDitto", dittoId).apply();
    }
}
