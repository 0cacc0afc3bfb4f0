package nortania;

/**
 * Settings base class that forwards the primitive setters to their
 * boxed counterparts.
 */

public abstract class AbstractTypedConfiguration extends AbstractConfigurationReader 
        implements SettingsWriter 
{
    protected AbstractTypedConfiguration(Settings parent) {
        super(parent);
        if (parent == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    /**
     * Set a boolean value via the Boolean setter.
     */
    @Override
    public final void setBoolean(String key, boolean value) {
        setBoolean(key, value ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Set an int value via the Integer setter.
     */
    @Override
    public final void setInteger(String key, int value) {
        setInteger(key, new Integer(value));
    }

    /**
     * Set a long value via the Long setter.
     */
    @Override
    public final void setLong(String key, long value) {
        setLong(key, new Long(value));
    }
}
