package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the blocks of two marker arrays: the n-th equal marker of the left side
 * belongs to the n-th equal marker of the right side; runs of such pairs form
 * equal blocks, the lines between them different blocks.
 */
final class MarkerAligner {
    private MarkerAligner() {
    }

    @NotNull
    public static List align(@NotNull String[] left, @NotNull String[] right, @NotNull MarkerBlockFactory factory) {
        final List blocks = new ArrayList();
        int leftIndex = 0;
        int rightIndex = 0;
        while (leftIndex < left.length || rightIndex < right.length) {
            int leftEqual = leftIndex;
            while (leftEqual < left.length && !factory.isEqualMarker(left[leftEqual])) {
                leftEqual++;
            }
            int rightEqual = rightIndex;
            while (rightEqual < right.length && !factory.isEqualMarker(right[rightEqual])) {
                rightEqual++;
            }
            if (leftEqual == left.length || rightEqual == right.length) {
                // no further pair: the rest is different
                leftEqual = left.length;
                rightEqual = right.length;
            }
            if (leftEqual > leftIndex || rightEqual > rightIndex) {
                final String marker = leftEqual > leftIndex ? left[leftIndex] : right[rightIndex];
                blocks.add(factory.createResult(leftIndex, leftEqual - 1, rightIndex, rightEqual - 1, marker));
            }
            if (leftEqual == left.length) {
                break;
            }

            int length = 0;
            while (leftEqual + length < left.length && rightEqual + length < right.length
                    && factory.isEqualMarker(left[leftEqual + length]) && factory.isEqualMarker(right[rightEqual + length])) {
                length++;
            }
            blocks.add(factory.createResult(leftEqual, leftEqual + length - 1, rightEqual, rightEqual + length - 1, left[leftEqual]));
            leftIndex = leftEqual + length;
            rightIndex = rightEqual + length;
        }
        return blocks;
    }
}
