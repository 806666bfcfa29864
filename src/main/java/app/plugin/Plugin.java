package app.plugin;

import app.platform.plugin.component.Component;
import app.platform.plugin.config.PreferenceStore;

import java.util.Set;

/**
 * Subclasses must supply getTypes(). The base getConfig() returns null, so callers must allow for
 * no configuration.
 */
public abstract class Plugin extends Component {

  public abstract Set<Class<?>> getTypes();


  /**
   * @return The plugin's configuration; none by default.
   */
  public PreferenceStore.Config getConfig() {
    return null;
  }

}
