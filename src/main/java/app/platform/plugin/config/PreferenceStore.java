package app.platform.plugin.config;

/**
 * Settings store of the plug-in platform. Only its Config type is used, as the return type of
 * Plugin.getConfig().
 */
public final class PreferenceStore {

    /**
     * A plug-in's configuration.
     */
    public interface Config {
    }
}
