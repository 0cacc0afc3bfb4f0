package nortania;

/**
 * Element of a menu, either a submenu, an separator or an action-identifier.
 */
interface MenuElement
        extends Storable
{
    public static final MenuElement PLACEHOLDER = new PlaceholderElement();

    /**
     * Double dispatch with the provided <code>MenuNode</code> visitor object.
     *
     * @param visitor the visitor to delegate this method call to
     */
    public void accept( MenuNode visitor );
}
