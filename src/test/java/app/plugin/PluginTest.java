/*
 * Checks that an anonymous Plugin overriding only getTypes returns exactly those types and
 * inherits a getConfig that returns null.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;
import java.util.Set;

/** A plug-in that declares its types and no configuration. */
public class PluginTest {

    @Test
    public void pluginWithoutConfigHasNone() {
        Plugin plugin = new Plugin() {
            @Override
            public Set<Class<?>> getTypes() {
                return Collections.singleton(String.class);
            }
        };

        assertEquals(Collections.singleton(String.class), plugin.getTypes());
        assertNull(plugin.getConfig());
    }
}
