package unnamed;

/**
 * Builds strings that start with a fixed prefix.
 */
public final class PrefixedStringBuilder {
    private PrefixedStringBuilder() {
    }

    public static StringBuilder b(String prefix) {
        return new StringBuilder(prefix);
    }
}
