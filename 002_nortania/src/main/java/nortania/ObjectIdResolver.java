/*
 * Assigns numeric ids to objects while they are written to XML, tracking each object by identity
 * rather than equality. An object first met as a reference gets a negative entry and a _REF_ id.
 * When it is later written in full, assignId makes the entry positive and returns the same number
 * for its _ID_, so reference and definition match. verifyAllWritten, run after writing, fails if
 * any entry stayed negative, meaning the object was referenced but never written.
 */
package nortania;

import java.util.Set;

/**
 * Resolver for writing an object to xml.
 */
public final class ObjectIdResolver implements IdResolver {
	private static final LeveledLog LOG = Logging.getLogger("q.description.xmlWriterIdResolver");

	/**
	 * Map object -> id, for normal objects an id's positive, for objects written as reference a negative id!
	 */
	private final IdentityMap idMap;
	private final FileNameMapper nameResolver;

	/** Next id to use. */
	private long nextId;

	public ObjectIdResolver(FileNameMapper nameResolver) {
		if (nameResolver == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		idMap = new IdentityMap();
		nextId = 1;
		this.nameResolver = nameResolver;
	}

	@Override
	public String nullableId(Storable object) {
		long id;
		Long storedId = (Long) idMap.getValue(object);
		if (storedId != null) {
			// A stored -3 or 3 both give _REF_3, so repeated references to one object share one
			// id.
			id = Math.abs(storedId.longValue());
		} else {
			id = nextIdValue();
			storedId = new Long(-id);
			idMap.putValue(object, storedId);
		}
		return "_REF_" + id;
	}

	@Override
	public String referenceId(Storable object) throws ReferenceException {
		return "_ID_" + assignId(object);
	}

	@Override
	public String id(Storable object) throws ConfigException {
		String name = nameResolver.toName(object);
		if (name == null) {
			throw new ConfigException("No name found for class '" + object.getClass() + "'!");
		}
		return "@" + name;
	}

	public void verifyAllWritten(Storable root) throws ReferenceException {
		for (Storable object : (Set<Storable>) idMap.keySet()) {
			long id = ((Long) idMap.getValue(object)).longValue();
			if (id < 0) {
				try {
					// Collects references to the object found under root only for the warning log;
					// a ConfigException here is printed and the check still fails below.
					ChildFinder csf = new ChildFinder(root);
					Storable[] references = csf.listChildren(object);
					LOG.warn("references = " + DebugUtils.describe(references));
				} catch (ConfigException e) {
					e.printStackTrace();
				}
				LOG.error(object);
				throw new ReferenceException(
						"Object of class '" + object.getClass() + "' only written as reference.");
			}
		}
	}

	/**
	 * @return a new id.
	 */
	private long nextIdValue() {
		return nextId++;
	}

	/**
	 * Assign an id to given object.
	 * 
	 * @param object
	 * @return assigned id
	 * @throws ReferenceException
	 */
	private long assignId(Storable object) throws ReferenceException {
		long id;
		Long storedId = (Long) idMap.getValue(object);
		if (storedId != null) {
			// A positive entry means the object was already written in full once.
			if (storedId.longValue() > 0) {
				LOG.error(object);
				throw new ReferenceException(
						"Object of class '" + object.getClass() + "' written twice!");
			}
			// For example, an object first referenced as _REF_5 holds -5 and is now written as
			// _ID_5.
			id = -storedId.longValue();
		} else {
			id = nextIdValue();
		}
		storedId = new Long(id);
		idMap.putValue(object, storedId);
		return id;
	}
}
