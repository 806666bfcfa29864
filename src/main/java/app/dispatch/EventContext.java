/*
 * Carries an event label and a map of named values, which callers fill by chaining put and read
 * back with the typed get.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values for one event. The label is compared with transition event names.
 */
public class EventContext {

  public String label;
  public Map<String, Object> values;


  /**
   * A null key fails with NullPointerException when toString() is called.
   */
  public EventContext(final Object key) {
    values = new HashMap<String, Object>();
    // The label is the key's toString(), so an enum key yields its constant name.
    label = key.toString();
  }


  public static EventContext of(final Object key) {
    return new EventContext(key);
  }



  public EventContext put(final String key, final Object value) {
    values.put(key, value);
    // Returns this so calls chain, as in EventContext.of(k).put("a", 1).put("b", 2). A repeated
    // key keeps the last value.
    return this;
  }


  @SuppressWarnings("unchecked")
  public <T> T get(final String key) {
    // A missing key gives null. A wrong type fails only where the caller assigns the result.
    return (T) values.get(key);
  }


  public String getLabel() {
    return label;
  }

}
