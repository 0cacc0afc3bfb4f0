/*
 * Wraps a BigInteger and converts it to and from text in two digit systems. One is a 64-symbol
 * alphabet whose output is split into dash-separated groups of five digits; the other is a
 * 61-symbol alphabet written without dashes. Parsing drops dashes and maps each remaining
 * character to its index in the alphabet. Byte conversion uses BigInteger's two's-complement form,
 * and modPow takes a pair holding the modulus first and the exponent second.
 */
package nortania;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompactNumber {

    /**
     * Turns a bad character into the unchecked BugException, so callers need not handle
     * IOException.
     */
    public static CompactNumber parse(String s) {
        try {
            return parseStrict(s);
        } catch(IOException e) {
            throw new BugException(e);
        }
    }

    public static CompactNumber parseStrict(String s) throws IOException {
        return new CompactNumber(decode(s, ALPHABET));
    }

    public static CompactNumber parseCompact(String s) throws IOException {
        return new CompactNumber(decode(s, COMPACT_ALPHABET));
    }

    public static CompactNumber of(BigInteger value) {
        return new CompactNumber(value);
    }

    public static CompactNumber fromBytes(byte bytes[]) {
        // The bytes are read as big-endian two's complement, so a leading byte with its high bit
        // set gives a negative value.
        return new CompactNumber(new BigInteger(bytes));
    }

    public static CompactNumber modPow(CompactNumber number, Pair params) {
        return of(number.value.modPow(((CompactNumber)params.getSecond()).value, ((CompactNumber)params.getFirst()).value));
    }

    private CompactNumber(BigInteger value) {
        this.value = value;
    }

    public boolean equals(Object obj) {
        return value.equals(((CompactNumber)obj).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return formatGrouped();
    }

    public String formatGrouped() {
        return encode(value, ALPHABET, 5, 0);
    }

    public String formatCompact() {
        // A group size of Integer.MAX_VALUE means the output carries no dashes.
        return encode(value, COMPACT_ALPHABET, 0x7fffffff, 0);
    }

    public byte[] toBytes() {
        return value.toByteArray();
    }

    // Writes the digits most significant first, inserting '-' after every groupSize digits.
    private static String encode(BigInteger value, List alphabet, int groupSize, int minLength) {
        Assertions.check(!alphabet.contains(new Character('-')));
        BigInteger size = new BigInteger(String.valueOf(alphabet.size()));
        StringBuffer result = new StringBuffer();
        int groupCount = 0;
        int totalCount = 0;
        // Each round takes the lowest digit and prepends it, so digits come out most significant
        // first. The do-while emits at least one digit, so zero becomes the alphabet's first
        // symbol. Example: 4096 in base 64 gives digits 0, 0, 1 and the text "100".
        do {
            BigInteger digit = value.mod(size);
            value = value.divide(size);
            char c = ((Character)alphabet.get(digit.intValue())).charValue();
            // A dash goes in front only when a full group exists and another digit follows. With
            // groups of 5, six digits read "d-ddddd", while exactly five digits get no dash.
            if(groupCount == groupSize) {
                result.insert(0, '-');
                groupCount = 0;
            }
            groupCount++;
            totalCount++;
            result.insert(0, c);
        } while(!value.equals(BigInteger.ZERO) || totalCount < minLength);
        return result.toString();
    }

    private static BigInteger decode(String s, List alphabet) throws IOException {
        Assertions.check(!alphabet.contains(new Character('-')));
        BigInteger size = new BigInteger(String.valueOf(alphabet.size()));
        BigInteger result = BigInteger.ZERO;
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Dashes are skipped wherever they appear, so the grouping of the input is not
            // checked.
            if(c == '-')
                continue;
            int digit = alphabet.indexOf(new Character(c));
            // Any other character outside the alphabet rejects the whole string.
            if(digit == -1)
                throw new IOException("missing '-'");
            // Horner step; for example, "10" in the 64-symbol alphabet gives 1*64+0 = 64.
            result = result.multiply(size).add(BigInteger.valueOf(digit));
        }

        return result;
    }

    private static List createAlphabet() {
        List result = new ArrayList();
        // Index order fixes the digit values: 0-9 for '0'..'9', 10-35 for 'A'..'Z', 36-61 for
        // 'a'..'z', then '<' and '>' as 62 and 63.
        for(int i = 0; i < 64; i++) {
            char value;
            if(i < 10)
                value = (char)(48 + i);
            else
            if(i < 36)
                value = (char)(65 + (i - 10));
            else
            if(i < 62)
                value = (char)(97 + (i - 36));
            else
            if(i < 63)
                value = '<';
            else
                value = '>';
            result.add(new Character(value));
        }

        return Collections.unmodifiableList(result);
    }

    private static List createCompactAlphabet() {
        List result = new ArrayList();
        // Starts at '1', so there is no '0' symbol: '1'..'9' are 0-8, 'A'..'Z' are 9-34 and
        // 'a'..'z' are 35-60. Zero therefore formats as "1".
        for(int i = 0; i < 61; i++) {
            char value;
            if(i < 9)
                value = (char)(49 + i);
            else
            if(i < 35)
                value = (char)(65 + (i - 9));
            else
                value = (char)(97 + (i - 35));
            result.add(new Character(value));
        }

        return Collections.unmodifiableList(result);
    }

    private static final List ALPHABET = createAlphabet();
    private static final List COMPACT_ALPHABET = createCompactAlphabet();
    private final BigInteger value;
}
