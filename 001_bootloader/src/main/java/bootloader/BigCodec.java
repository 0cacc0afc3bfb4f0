/*
 * Wraps a BigInteger and converts it to and from text in positional digit alphabets. parse reads
 * base-61 digits and skips '-'. encode writes base-64 digits in '-'-separated groups of five. The
 * two alphabets differ, so encoding a parsed string does not give the same string back. powMod
 * raises a value to a power modulo a number, taking the modulus from the Pair's first element and
 * the exponent from its second.
 */
package bootloader;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BigCodec {
    /**
     * These are the 64 encode digits in order: 0-9, A-Z, a-z, '<', '>'.
     */
    private static final List<Character> digits = buildDigits();
    /**
     * These are the 61 parse digits in order: 1-9, A-Z, a-z. There is no '0', so '1' has digit
     * value zero.
     */
    private static final List<Character> digits61 = buildDigits61();
    private final BigInteger value;

    public static BigCodec parse(String str) throws IOException {
        BigInteger decoded = decodeWith(str, digits61);
        return new BigCodec(decoded);
    }

    public static BigCodec of(BigInteger integer) {
        return new BigCodec(integer);
    }

    /**
     * The bytes are read as big-endian two's complement, so a set top bit gives a negative value.
     */
    public static BigCodec fromBytes(byte[] data) {
        return new BigCodec(new BigInteger(data));
    }

    public static BigCodec powMod(BigCodec codec, Pair modulusAndExp) {
        BigInteger message = codec.value;
        BigInteger exponent = ((BigCodec) modulusAndExp.second()).value;
        BigInteger modulus = ((BigCodec) modulusAndExp.first()).value;
        BigInteger result = message.modPow(exponent, modulus);
        return of(result);
    }

    private BigCodec(BigInteger value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return this.value.equals(((BigCodec) other).value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.encode();
    }

    public String encode() {
        return encodeWith(this.value, digits, 5, 0);
    }

    /**
     * Digits are produced least significant first and each one is inserted at the front, so groups
     * are counted from the right. Six digits come out as one digit, then '-', then five.
     */
    private static String encodeWith(BigInteger integer, List digits, int groupSize, int minLength) {
        Assert.check(!digits.contains(new Character('-')));
        // split the result into groups of groupSize chars separated by '-'
        BigInteger size = new BigInteger(String.valueOf(digits.size()));
        StringBuffer sb = new StringBuffer();
        int len = 0;
        int count = 0;

        // The do-while emits at least one digit, so zero encodes as "0". minLength pads with digit
        // zero, but encode passes 0 and so never pads.
        do {
            // For example, 100 gives 100 mod 64 = 36, which is 'a', then 1, which is '1', so the
            // result is "1a".
            BigInteger idx = integer.mod(size);
            integer = integer.divide(size);
            char c = (Character) digits.get(idx.intValue());
            if (len == groupSize) {
                sb.insert(0, '-');
                len = 0;
            }

            ++len;
            ++count;
            sb.insert(0, c);
        } while (!integer.equals(BigInteger.ZERO) || count < minLength);

        return sb.toString();
    }

    private static BigInteger decodeWith(String key, List digits) throws IOException {
        Assert.check(!digits.contains(new Character('-')));
        BigInteger size = new BigInteger(String.valueOf(digits.size()));
        BigInteger index = BigInteger.ZERO;

        // Decoding "1a" gives 0 × 61 + 35 = 35. Any character outside the alphabet other than '-'
        // throws an IOException.
        for (int i = 0; i < key.length(); ++i) {
            char c = key.charAt(i);
            if (c != '-') {
                int j = digits.indexOf(new Character(c));
                if (j != -1) {
                    index = index.multiply(size).add(BigInteger.valueOf((long) j));
                } else {
                    throw new IOException("missing '-'");
                }
            }
        }

        return index;
    }

    private static List buildDigits() {
        List l = new ArrayList();

        for (int i = 0; i < 64; ++i) {
            char c;
            if (i < 10) {
                c = (char) (48 + i);
            } else if (i < 36) {
                c = (char) (65 + (i - 10));
            } else if (i < 62) {
                c = (char) (97 + (i - 36));
            } else if (i < 63) {
                c = '<';
            } else {
                c = '>';
            }

            l.add(new Character(c));
        }

        return Collections.unmodifiableList(l);
    }

    private static List buildDigits61() {
        List l = new ArrayList();

        for (int i = 0; i < 61; ++i) {
            char c;
            if (i < 9) { //1..9
                c = (char) (49 + i);
            } else if (i < 35) { //A..Z
                c = (char) (65 + (i - 9));
            } else //a..z
                c = (char) (97 + (i - 35));

            l.add(new Character(c));
        }

        return Collections.unmodifiableList(l);
    }
}
