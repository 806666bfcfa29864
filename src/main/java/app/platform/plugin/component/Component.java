package app.platform.plugin.component;

/**
 * Base of the app's plug-ins (app.plugin.Plugin). It declares nothing of its own.
 */
public abstract class Component {
}
