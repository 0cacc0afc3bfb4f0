/*
 * Hash key for strings compared through a shared TextNormalizer: equals matches keys whose
 * normalized texts are equal, and the hash is computed once per key with the normalizer's
 * hashChar.
 */
package nortania;

final class StringKey {
    private static final TextNormalizer appEnv = new TextNormalizer(true, true, true);
    private final String value;
    private final int hash;

    public StringKey(String value) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        this.value = value;
        this.hash = computeHash(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == this.getClass()) {
            StringKey key = (StringKey) obj;
            // A hash mismatch returns false without normalizing; this requires hashChar to give
            // equal hashes for texts that normalize to equal strings.
            if (key.hash != this.hash) {
                return false;
            } else {
                return appEnv.normalize(this.value).equals(appEnv.normalize(key.value));
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    private static int computeHash(String text) {
        int hash = 0;

        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            hash = appEnv.hashChar(ch, hash);
        }

        return hash;
    }
}
