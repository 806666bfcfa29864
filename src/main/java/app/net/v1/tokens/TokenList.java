package app.net.v1.tokens;

import java.util.regex.Pattern;

/**
 * A read-only implementation of TokenSet that stores a single token in a readonly field. Comma delimiters are however processed for the
 * contains() method so that someone can test for a token contained anywhere in an arbitrarily long list.
 */
public class TokenList implements TokenSet {

    public static final Pattern
            SPACE_PATTERN = Pattern.compile(" "),
            COMMA_PATTERN = Pattern.compile(",");

    public final String value;

    /**
     * Null is rejected, so equals, hashCode and contains can use value without null checks.
     */
    public TokenList(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        this.value = value;
    }

    /**
     * Reads input as a comma-separated list and tests each entry for an exact, case-sensitive
     * match; null input throws.
     */
    @Override
    public boolean contains(String input) {
        // Spaces are removed first, so "a, b" matches token "b"; tabs and other whitespace stay.
        input = SPACE_PATTERN.matcher(input).replaceAll("");
        for (String token: COMMA_PATTERN.split(input)) {
            if (value.equals(token)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TokenList.class != o.getClass()) return false;

        TokenList that = (TokenList) o;
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getValue();
    }

    @Override
    public TokenSet copy() {
        return new TokenList(getValue());
    }
}
