/*
 * Keeps process-wide settings in static fields that every caller shares: credentials, base URL and
 * region, which have setters, and numeric defaults (timeouts, bit and frame rate limits, retry
 * count, analytics share), which have getters only. Nothing is copied, so each reader sees the
 * value held at the moment it reads. DittoApi.start reads the base URL once, so later changes to
 * it do not reach a running executor.
 */
package app.imageloader;

public final class Config {

    /**
     * These strings stay null until their setters run or the public fields are written directly.
     */
    public static String
            clientId,
            secret,
            baseUrl,
            region;

    /**
     * The numeric defaults below have no setters; they change only by writing the public fields,
     * and the getters return whatever is stored at call time.
     */
    public static int connectTimeout = 25000;
    public static int writeTimeout = 30000;

    public static int analyticsSharePercent = 20;
    public static int maxFrameRate = 15;
    public static int maxBitRate = 1_000_000;
    public static int retryCount = 3;

    public static String
            accessKeyId;

    public static void setAccessKeyId(String accessKeyId) {
        Config.accessKeyId = accessKeyId;
    }

    public static void setRegion(String region) {
        Config.region = region;
    }

    public static String getRegion() {
        return region;
    }

    public static void setSecret(String secret) {
        Config.secret = secret;
    }

    /**
     * Set before DittoApi.start, which reads the base URL once when it builds its executor.
     */
    public static void setBaseUrl(String baseUrl) {
        Config.baseUrl = baseUrl;
    }

    public static int getWriteTimeout() {
        return writeTimeout;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getSecret() {
        return secret;
    }

    public static int getMaxBitRate() {
        return maxBitRate;
    }

    public static int getMaxFrameRate() {
        return maxFrameRate;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static int getAnalyticsSharePercent() {
        return analyticsSharePercent;
    }

    public static String getAccessKeyId() {
        return accessKeyId;
    }

    public static void setClientId(String clientId) {
        Config.clientId = clientId;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getRetryCount() {
        return retryCount;
    }
}
