/*
 * Tokenizes both trimmed, normalized lines and runs a SequenceDiffer over the tokens with this
 * object as the BoundsSetter. It sums a cost over every equal-length range reported to setBounds.
 * The lines count as similar when ten times that sum reaches the average token count times a
 * looked-up threshold.
 */
package nortania;

/**
 * Decides whether two text lines are similar by diffing their tokens and
 * weighting the matched runs against a threshold that depends on the average
 * token count of both lines.
 */
public final class SimilarityChecker implements SimilarityTest, BoundsSetter {

	private static final int[] THRESHOLDS;

	static {
		// Holds one threshold per average token count from 0 to 99; larger counts use the last
		// entry.
		THRESHOLDS = new int[100];
		int i = 0;
		while (i < 5) {
			THRESHOLDS[i] = 1;
			i++;
		}
		while (i < 10) {
			THRESHOLDS[i] = 5;
			i++;
		}
		while (i < 20) {
			THRESHOLDS[i] = 6;
			i++;
		}
		while (i < 30) {
			THRESHOLDS[i] = 7;
			i++;
		}
		while (i < 100) {
			THRESHOLDS[i] = 8;
			i++;
		}
	}

	private static final TextNormalizer NORMALIZER = new TextNormalizer(true, true, true);

	private final Tokenizer tokenizer;
	private long costSum;

	public SimilarityChecker(Tokenizer tokenizer) {
		if (tokenizer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.tokenizer = tokenizer;
	}

	@Override
	public void setBounds(int leftStart, int leftEnd, int rightStart, int rightEnd) {
		Assertions.check(leftEnd - leftStart == rightEnd - rightStart);
		int len = (leftEnd - leftStart) + 1;
		// Longer runs weigh more: a run of 1 or 2 tokens scores its length, 3 to 8 tokens twice
		// the length, and 9 to 26 tokens three times; for example, a run of 9 scores 18.
		int lw = Math.max(floorLog(len, 3), 1);
		this.costSum += len * lw;
	}

	@Override
	public boolean isSimilar(String value1, String value2, Checkpoint checkpoint) throws ComparisonException {
		final String[] tokens1 = tokenizer.tokenize(NORMALIZER.normalize(value1.trim())).getTokens();
		final String[] tokens2 = tokenizer.tokenize(NORMALIZER.normalize(value2.trim())).getTokens();
		// Reset before the run, so costSum covers only the runs of this comparison.
		this.costSum = 0;
		final SequenceDiffer factory = new SequenceDiffer(new LineComparison(tokens1, tokens2, checkpoint), this, Integer.MAX_VALUE);
		factory.run();
		// Example: 4 and 6 tokens average 5, which selects threshold 5, so the lines are similar
		// when costSum * 10 >= 25, that is, when costSum is at least 3. Math.max(size, 1) keeps
		// two empty lines from passing with no matched tokens.
		int size = (tokens1.length + tokens2.length) / 2;
		int threshold = THRESHOLDS[Math.min(size, THRESHOLDS.length - 1)];
		return costSum * 10 >= Math.max(size, 1) * threshold;
	}

	private static int floorLog(int num, int den) {
		int r = -1;
		int val = num;
		while (val > 0) {
			val /= den;
			r++;
		}
		return r;
	}
}
