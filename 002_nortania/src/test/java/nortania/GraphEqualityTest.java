package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * EditFilterTask treats a filter as unchanged when isEqualGraph holds: same data, and each reference
 * points to the twin of the node it points to in the other graph.
 */
class GraphEqualityTest {

	private static final class Node implements Storable {
		final String name;
		Node child;
		Node ref;

		Node(String name) {
			this.name = name;
		}

		@Override
		public void save(SettingsWriter target) throws ConfigException {
			target.setString("name", name);
			target.setStorable("child", child);
			target.setStorableChild("ref", ref);
		}

		@Override
		public void load(SettingsReader source) {
			throw new UnsupportedOperationException();
		}
	}

	private static Node graph(boolean refToChild) {
		final Node root = new Node("root");
		root.child = new Node("leaf");
		root.ref = refToChild ? root.child : new Node("leaf");
		return root;
	}

	@Test
	void referencesToTwinsAreEqual() {
		assertTrue(GraphEquality.isEqualGraph(graph(true), graph(true)));
	}

	@Test
	void referenceToAnotherNodeWithSameDataDiffers() {
		assertFalse(GraphEquality.isEqualGraph(graph(true), graph(false)));
	}

	@Test
	void differentDataDiffers() {
		final Node other = graph(true);
		other.child = new Node("other");
		other.ref = other.child;
		assertFalse(GraphEquality.isEqualGraph(graph(true), other));
	}
}
