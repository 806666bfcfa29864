/*
 * Token container that can be copied, tested for one token and turned back into its string value.
 */
package app.net.v1.tokens;

public interface TokenSet {

    TokenSet copy();

    boolean contains(String token);

    String getValue();

    String toString();

}
