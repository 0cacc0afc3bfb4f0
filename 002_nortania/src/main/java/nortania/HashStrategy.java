package nortania;

public interface HashStrategy extends Equivalence {

    /**
     * Hash strategy based on object identity.
     */
    public static final HashStrategy IDENTITY = new IdentityStrategy();

    /**
     * Hash strategy based on object equality.
     */
    public static final HashStrategy EQUALITY = new EqualityStrategy();

    /**
     * Hashes the specified object.
     *
     * @param o the object for which to retrieve the hashcode
     * @return the hashcode
     */
    public int hash(Object o);

}
