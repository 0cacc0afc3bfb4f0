/*
 * Immutable label and key pair whose key is case-normalized on construction; equality needs both
 * label and key to match, while the hash uses the key alone, which keeps equal objects' hashes
 * equal.
 */
package nortania;

import com.miratra.sync.gui.CaseUtil;

public class LabeledKey implements KeyedItem {
	private final String label;
	private final String key;

	public LabeledKey(String label, String key) {
		key = CaseUtil.normalizeCase(key);
		this.label = label;
		this.key = key;
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final String getKey() {
		return key;
	}

	@Override
	public final String toString() {
		return label;
	}

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof LabeledKey)) {
			return false;
		}
		LabeledKey other = (LabeledKey) object;
		return other.label.equals(label) && other.key.equals(key);
	}

	@Override
	public final int hashCode() {
		return key != null ? key.hashCode() : 0;
	}
}
