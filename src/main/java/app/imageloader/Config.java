package app.imageloader;

public final class Config {

    /**
     * Null until set, and nothing here checks them.
     */
    public static String
            clientId,
            secret,
            token,
            region;

    /**
     * Public mutable statics without setters; a change affects every later reader in the process.
     */
    public static int connectTimeout = 25000;
    public static int readTimeout = 30000;

    public static int maxItems = 20;
    public static int threadCount = 15;
    public static int maxCacheBytes = 1_000_000;
    public static int retryCount = 3;

    public static String
            serverUrl;

    public static void setServerUrl(String serverUrl) {
        Config.serverUrl = serverUrl;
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
     * Set before DittoApi.start, which reads the token once when it builds its executor.
     */
    public static void setToken(String token) {
        Config.token = token;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getSecret() {
        return secret;
    }

    public static int getMaxCacheBytes() {
        return maxCacheBytes;
    }

    public static int getThreadCount() {
        return threadCount;
    }

    public static String getToken() {
        return token;
    }

    public static int getMaxItems() {
        return maxItems;
    }

    public static String getServerUrl() {
        return serverUrl;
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
