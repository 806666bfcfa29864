/*
 * Empty class with no fields or methods, holding no state.
 */
package app.placeholder;

public class PlaceholderClass {
}
