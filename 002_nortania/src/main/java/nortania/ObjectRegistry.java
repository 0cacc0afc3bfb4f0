package nortania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registry mapping names to object creators, classes to names and
 * names to extra objects.
 */
public class ObjectRegistry implements Registry {
    private static final ObjectCreator dummyCreator = new DummyCreator();


    /** 
     * Mapping registered classes to the names used in the indirection 
     * of this registry.
     */
     private final Map nameByClass = new HashMap();

     /** All ObjectCreator mapped friendly names.
     */
     private final Map creators = new HashMap();

    /**
     * Map of registered extras that doesn't play the creator role.
     */
     private final Map extras = new HashMap();

    /**
     * Return the name as required for the given class
     */
    @Override
    public String toName(Storable value) throws ConfigException {
        Class clazz = value.getClass();
        String name = (String) nameByClass.get(clazz);
        if (name == null)
            throw new ConfigException("No class identifier found for class "
                            + clazz.getName());
        return name;
    }

    /**
     * Create an instance of the class that is registered under className.
     */
    @Override
    public Storable fromName(String className) throws ConfigException {
        final ObjectCreator creator = (ObjectCreator) creators.get(className);
        if (creator == null) {
            throw new ConfigException("No creator found for name '" + className + "'");
        }
        return creator.create();
    }

    @Override
    public Map getClassNames() {
        return Collections.unmodifiableMap(nameByClass);
    }

    @Override
    public Map getCreators() {
        return Collections.unmodifiableMap(creators);
    }
    
    @Override
    public Map getExtras() {
        return Collections.unmodifiableMap(extras);
    }
    
    /**
     * Returns the extra registered under the name, or null.
     */
    @Override
    public Object get(String name) {
        return extras.get(name);
    }

    public void registerDummy(String name) {
        if (name == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
        registerWithClass(name, null, dummyCreator);
    }
        
  /**
   * Register the existence of class clazz, so there is a direkte mapping 
   * from the class to the factory name. Registering a class under a
   * different name, or a name with a creator of a different class, fails.
   */
    public void registerWithClass(String name, Class clazz, 
                                  ObjectCreator creator) {
        if (name == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (creator == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "2"));
        }

        if (clazz != null) {
            if (nameByClass.get(clazz) != null) {
                String name2 = (String) nameByClass.get(clazz);
                if (!name2.equals(name)) {
                    throw new BugException(name + " vs. " + name2);
                }
                Assertions.checkNotNull(creators.get(name));
            } else {
                nameByClass.put(clazz, name);
            }
        }

        if (creators.get(name) != null) {
            ObjectCreator c2 = (ObjectCreator) creators.get(name);
            if (c2.equals(creator))
                return;
            try {
                if (c2.create().getClass().equals(creator.create().getClass()))
                    return;
            } catch (ConfigException configuration) {
                throw new BugException();
            }
            throw new BugException("Two creators defined for " + name
                                     + ", both creating different classes.");
        } else {
            creators.put(name, creator);
        }
    }

	public void registerAll(Registry registry) {
		Map classes = registry.getClassNames();
		Map creators = new HashMap(registry.getCreators());

		for (Iterator i = classes.keySet().iterator(); i.hasNext();) {
            Class clazz = (Class) i.next();
			String key = (String) classes.get(clazz);
			registerWithClass(key, clazz, (ObjectCreator) creators.get(key));
			creators.remove(key);
		}
		for (Iterator i = creators.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			register(key, (ObjectCreator) creators.get(key));
		}
        
        Map m = registry.getExtras();
        for (Iterator i = m.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            registerObject(key, m.get(key));
        }
	}

	public void register(String className, ObjectCreator creator) {
        if (className == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (creator == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "1"));
        }
        registerWithClass(className, null, creator);
    }

	/**
     * Register an extra object by name. Each name can be registered only once.
     */
	public void registerObject(String className, Object singleton) {
        if (className == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (singleton == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (extras.containsKey(className)) {
                throw new BugException(className + " already contained in map");
        }
        extras.put(className, singleton);
    }
 }
