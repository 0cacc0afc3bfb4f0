/*
 * Pairs a byte array with a version number, using only the bytes for equality and hashing.
 */
package nortania;

public final class ByteKey {
	private final long version;
	private final byte[] data;
	
	public ByteKey(long version, byte[] data) {
		this.version = version;
		this.data = data;
	}

	/**
	 * The version is ignored here, so keys with equal bytes but different versions compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass())
			return false;

		final byte[] data2 = ((ByteKey) other).data;
		if (this.data.length != data2.length)
			return false;
		
		for (int i = 0; i < this.data.length; ++i)
			if (this.data[i] != data2[i])
				return false;
		
		return true;
	}

	/**
	 * Polynomial over signed bytes starting at 0, e.g. {1, 2} gives 31*1 + 2 = 33.
	 */
	@Override
	public int hashCode() {
		int h = 0;
		for (byte b : data)
			h = 31 * h + b;
		return h;
	}

	@Override
	public String toString() {
		return new String(data);
	}

	public long getVersion() {
		return version;
	}
	
	public int size() {
		return data.length;
	}
	
	/**
	 * Returns the held array itself, so changing it changes equals and hashCode.
	 */
	public byte[] getData() {
		return data;
	}
	
}
