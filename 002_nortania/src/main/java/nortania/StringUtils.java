/*
 * Static helpers for strings and buffers: joining with an optional separator, padding and
 * truncating to a width, stripping characters at the ends, trimming to null or empty, splitting by
 * tokens, delimiters or line breaks, literal replacement, hex and URL encoding, and abbreviation.
 * Many methods reject null arguments with IllegalArgumentException naming the parameter index. The
 * String padding methods copy into a StringBuffer and reuse the buffer versions, which all end in
 * padAt; appendPadRight and appendPadLeft combine nullToEmpty, truncate and padEnd. toHex,
 * appendHexDump and urlEncode all end in the four-argument appendHex.
 */
package nortania;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class StringUtils {
   /**
    * Lower-case hex digit table, chosen by appendHex when its bigEndian flag is false.
    */
   private static final String HEX_DIGITS_LOWER = "0123456789ABCDEF".toLowerCase();

   /**
    * Passes a null buffer so appendWithSeparator creates a fresh one; ("a", "-", "b") gives "a-b"
    * and ("", "-", "b") gives "b".
    */
   public static String joinWithSeparator(String prefix, String separator, String suffix) {
      String text = appendWithSeparator(null, prefix, separator, suffix).toString();
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   /**
    * Appends to the given buffer and returns that same object, creating a new StringBuffer only
    * when buffer is null.
    */
   public static StringBuffer appendWithSeparator(StringBuffer buffer, String prefix, String separator, String suffix) {
      StringBuffer sb = buffer;
      if (sb == null) {
         sb = new StringBuffer();
      }
      // Empty strings count as absent, so the separator appears only when both prefix and suffix
      // are non-empty and separator is non-null; with both absent nothing is appended.
      if (prefix != null && prefix.length() == 0) {
         prefix = null;
      }
      if (suffix != null && suffix.length() == 0) {
         suffix = null;
      }
      if (prefix != null) {
         sb.append(prefix);
         if (suffix != null && separator != null) {
            sb.append(separator);
         }
      }
      if (suffix != null) {
         sb.append(suffix);
      }
      StringBuffer sb1 = sb;
      if (sb1 == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return sb1;
   }

   /**
    * Returns text unchanged when it has exactly width chars; otherwise copies it into a buffer and
    * appends ch up to width, so "ab" with width 4 and '.' gives "ab..". Text longer than width
    * comes back with the same content, not cut.
    */
   public static String padEnd(String text, int width, char ch) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (text.length() == width) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      StringBuffer sb = new StringBuffer(width);
      sb.append(text);
      StringBuffer sb1 = padEnd(sb, width, ch);
      String result = sb1.toString();
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   /**
    * Like padEnd but inserts the fill at position when position lies inside the text; "abc" with
    * width 5, position 1 and '0' gives "a00bc".
    */
   public static String padAt(String text, int width, int position, char ch) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (text.length() == width) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      StringBuffer sb = new StringBuffer(width);
      sb.append(text);
      StringBuffer sb1 = padAt(sb, width, position, ch);
      String result = sb1.toString();
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   /**
    * Passes position -1, which padAt treats as outside the buffer, so the fill is always appended;
    * the buffer is changed in place and returned.
    */
   public static StringBuffer padEnd(StringBuffer buffer, int width, char ch) {
      if (buffer == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      StringBuffer sb = padAt(buffer, width, -1, ch);
      if (sb == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return sb;
   }

   // Pads by inserting at the given position, or by appending if the position is outside the buffer.
   public static StringBuffer padAt(StringBuffer buffer, int width, int position, char ch) {
      if (buffer == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      // Reserving the final length up front avoids regrowing the buffer during the fill loop.
      buffer.ensureCapacity(width);
      // Each insert at the same index pushes earlier fill right, so all fill lands as one block
      // before the char at position; position equal to the length counts as outside and appends. A
      // buffer already at or past width is left as is.
      if (position >= 0 && position < buffer.length()) {
         while (buffer.length() < width) {
            buffer.insert(position, ch);
         }
      } else {
         while (buffer.length() < width) {
            buffer.append(ch);
         }
      }
      if (buffer == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return buffer;
   }

   /**
    * Null text or null chars returns text as given; otherwise each flag decides whether chars is
    * stripped at that end, an empty set meaning that end is kept.
    */
   public static String stripOptional(String text, String chars, boolean unbalancedStart, boolean unbalancedEnd) {
      if (text == null || chars == null) {
         return text;
      }
      String start = unbalancedStart ? chars : "";
      String end = unbalancedEnd ? chars : "";
      return stripChars(text, start, end);
   }

   /**
    * Each argument is a set of characters, not a sequence: "-+ab+-" with start set "+-" and end
    * set "-" gives "ab+".
    */
   public static String stripChars(String text, String unbalancedStart, String unbalancedEnd) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (unbalancedStart == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      }
      if (unbalancedEnd == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      int length = text.length();
      int skipLeft = 0;
      if (unbalancedStart.length() > 0) {
         for(; skipLeft < length && containsChar(unbalancedStart, text.charAt(skipLeft)); ++skipLeft) {
         }
      }

      int skipRight = length - 1;
      if (unbalancedEnd.length() > 0) {
         // The right scan stops at skipLeft so the two scans never cross; when every char was
         // stripped from the left, skipLeft equals length and the substring is empty.
         for(; skipRight >= skipLeft && containsChar(unbalancedEnd, text.charAt(skipRight)); --skipRight) {
         }
      }

      String result = text.substring(skipLeft, skipRight + 1);
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   /**
    * Trims with String.trim and maps an empty result to null, so "  " and null both give null.
    */
   public static String trimToNull(String text) {
      if (text == null) {
         return null;
      }
      text = nullToEmpty(text.trim());
      if (text.length() == 0) {
         text = null;
      }
      return text;
   }

   /**
    * Counterpart of trimToNull that returns "" instead of null, so the result is never null.
    */
   public static String trimToEmpty(String text) {
      if (text == null) {
         return "";
      }
      text = nullToEmpty(text.trim());
      if (text.length() == 0) {
         text = "";
      }
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   /**
    * True for null, empty text, and text made only of chars that String.trim removes.
    */
   public static boolean isTrimmedEmpty(String text) {
      return trimToNull(text) == null;
   }

   /**
    * Wraps one StringTokenizer; every iterator taken from the result reads that same tokenizer, so
    * the tokens can be walked only once. Runs of delimiters produce no empty tokens.
    */
   public static Iterable tokenize(String text, String delimiters) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (delimiters == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      }
      StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
      TokenIterable result = new TokenIterable(tokenizer);
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   /**
    * Unlike tokenize, keeps empty fields: with delimiters "," and withDelimiter false, "a,,b"
    * gives [a, "", b], ",a" gives ["", a], "a," gives [a, ""] and empty text gives an empty list.
    */
   public static List splitWithDelimiters(String text, String delimiters, boolean withDelimiter) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (delimiters == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      }
      List tokens = new ArrayList();
      // prevWasDelimiter is true only before the first token, so it adds the leading empty field
      // when the text starts with a delimiter; treatDelimiterAsToken records that the previous
      // token was a delimiter.
      boolean prevWasDelimiter = true;
      boolean treatDelimiterAsToken = false;
      // Passing true makes the tokenizer return each delimiter as its own one-char token, which is
      // how the loop tells delimiters from text.
      StringTokenizer tokenizer = new StringTokenizer(text, delimiters, true);

      while(tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken();
         if (token.length() == 1 && containsChar(delimiters, token.charAt(0))) {
            if (prevWasDelimiter) {
               tokens.add("");
            }

            // With withDelimiter true the delimiter itself is kept and no empty field is added
            // between two delimiters, so "a,,b" gives [a, ",", ",", b].
            if (withDelimiter) {
               tokens.add(token);
            } else if (treatDelimiterAsToken) {
               tokens.add("");
            }

            treatDelimiterAsToken = true;
         } else {
            tokens.add(token);
            treatDelimiterAsToken = false;
         }

         prevWasDelimiter = false;
      }

      // A trailing delimiter leaves an empty last field.
      if (treatDelimiterAsToken) {
         tokens.add("");
      }

      if (tokens == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return tokens;
   }

   public static String intern(String text) {
      return text != null ? text.intern() : null;
   }

   /**
    * Keeps at most maxLength chars: "abcdef" with 4 gives "abcd", while text shorter than
    * maxLength is returned as is.
    */
   public static String truncate(String text, int maxLength) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (text.length() < maxLength) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      text = text.substring(0, maxLength);
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   public static String nullToEmpty(String text) {
      if (text == null) {
         text = "";
      }
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   /**
    * Maps only null and "" to null; whitespace-only text is kept, unlike trimToNull.
    */
   public static String emptyToNull(String text) {
      return isEmpty(text) ? null : text;
   }

   /**
    * Appends a left-aligned field of exactly width chars: null text counts as empty, longer text
    * is cut, spaces fill the rest. With sb "x", text "ab" and width 4 the buffer becomes "xab  ".
    */
   public static void appendPadRight(String text, int width, StringBuffer sb) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      int offset = sb.length();
      sb.append(truncate(nullToEmpty(text), width));
      // The target is offset + width because padEnd measures the whole buffer, not just the
      // appended part.
      padEnd(sb, offset + width, ' ');
   }

   /**
    * Right-aligned counterpart: spaces come first, then the cut text, so sb "x", text "ab" and
    * width 4 give "x  ab".
    */
   public static void appendPadLeft(String text, int width, StringBuffer sb) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      int offset = sb.length();
      text = truncate(nullToEmpty(text), width);
      padEnd(sb, offset + width - text.length(), ' ');
      sb.append(text);
   }

   /**
    * Changes the builder in place, replacing every occurrence of oldChar.
    */
   public static void replaceChar(StringBuilder sb, char oldChar, char newChar) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      for(int i = 0; i < sb.length(); ++i) {
         if (sb.charAt(i) == oldChar) {
            sb.setCharAt(i, newChar);
         }
      }
   }

   /**
    * Literal, non-regex replacement of every occurrence, scanning left to right and resuming after
    * each match so inserted text is not scanned again: ("aaa", "aa", "a") gives "aa". When from
    * equals to, text is returned without copying.
    */
   public static String replace(String text, String from, String to) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (from == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      }
      if (to == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      if (Comparisons.equal((Object) from, (Object) to)) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      // The 5/4 capacity is only a starting size; the builder grows as needed.
      StringBuilder sb = new StringBuilder(text.length() * 5 / 4);
      int offset = 0;

      int index;
      while((index = text.indexOf(from, offset)) >= 0) {
         sb.append(text, offset, index);
         sb.append(to);
         offset = index + from.length();
      }

      sb.append(text, offset, text.length());
      String result = sb.toString();
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   // Replaces until the text no longer changes.
   public static String replaceRepeatedly(String text, String from, String to) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (from == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      }
      if (to == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      String replaced;
      do {
         // Each pass is a full replace, and the loop ends on the first pass that leaves the text
         // equal to its input, so ("aaa", "aa", "a") goes "aa", then "a", then stops.
         replaced = replace(text, from, to);
         if (Comparisons.equal((Object) text, (Object) replaced)) {
            break;
         }

         text = replaced;
      } while(true);

      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   /**
    * Empty text returns false, so true means a non-empty run of ch only.
    */
   public static boolean consistsOnly(String text, char ch) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      if (text.length() == 0) {
         return false;
      }
      for(int i = text.length(); i-- > 0; ) {
         if (text.charAt(i) != ch) {
            return false;
         }
      }

      return true;
   }

   /**
    * Used as a character-set test by stripChars and splitWithDelimiters.
    */
   public static boolean containsChar(String text, char ch) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      return text.indexOf(ch) >= 0;
   }

   public static boolean containsChar(StringBuilder sb, char ch) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      for(int i = sb.length(); i-- > 0; ) {
         if (sb.charAt(i) == ch) {
            return true;
         }
      }

      return false;
   }

   /**
    * Gives exactly digitCount upper-case digits, keeping leading zeros and dropping higher
    * nibbles: (0x1A3, 4) gives "01A3" and (0x1A3, 2) gives "A3".
    */
   public static String toHex(long value, int digitCount) {
      StringBuilder sb = new StringBuilder(digitCount);
      appendHex(value, digitCount, sb);
      String result = sb.toString();
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   public static void appendHex(long value, int digitCount, StringBuilder sb) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      }
      // Passing true selects the upper-case digit table.
      appendHex(value, digitCount, true, sb);
   }

   // Emits the lowest digitCount nibbles, inserting each digit in front of the previous ones.
   public static void appendHex(long value, int digitCount, boolean bigEndian, StringBuilder sb) {
      if (sb == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
      }
      // bigEndian only picks the digit case; digit order is most significant first either way.
      String chars = bigEndian ? "0123456789ABCDEF" : HEX_DIGITS_LOWER;
      // Inserting at the offset fixed before the loop puts each higher nibble ahead of the lower
      // ones already written, while text already in sb stays in front.
      int offset = sb.length();

      for(int i = 0; i < digitCount; ++i) {
         int digit = (int)(value & 15L);
         // The shift keeps the sign, so a negative value fills upper nibbles with F, but the low
         // two nibbles of a negative byte still give its own two digits: -61 gives "C3".
         value >>= 4;
         sb.insert(offset, chars.charAt(digit));
      }

   }

   /**
    * Reads the stream to its end and writes each byte as two upper-case hex digits separated by
    * single spaces, so bytes 0x0F and 0xA0 give "0F A0"; an empty stream appends nothing. The
    * stream is not closed here.
    */
   public static StringBuilder appendHexDump(InputStream in, StringBuilder sb) throws IOException {
      boolean separator = false;

      for(int b = in.read(); b != -1; b = in.read()) {
         if (separator) {
            sb.append(" ");
         }

         appendHex(b, 2, sb);
         separator = true;
      }

      return sb;
   }

   /**
    * ByteArrayInputStream reads do not fail, so the checked IOException is rethrown wrapped in
    * BugException.
    */
   public static StringBuilder appendHexDump(byte[] data, StringBuilder sb) {
      try {
         return appendHexDump(new ByteArrayInputStream(data), sb);
      } catch (IOException e) {
         throw new BugException(e);
      }
   }

   /**
    * Counts by scanning from the end; an empty sequence gives 0.
    */
   public static int countChar(CharSequence sequence, char ch) {
      if (sequence == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      int result = 0;

      for(int i = sequence.length(); i-- > 0; result += sequence.charAt(i) == ch ? 1 : 0) {
      }

      return result;
   }

   // Replaces the middle of a too long text with "...".
   public static String abbreviateMiddle(String text, int maxLength) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      Assertions.check(maxLength >= 5);
      int length = text.length();
      if (length <= maxLength) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      // start chars from the front, three dots and end chars from the back add up to maxLength:
      // maxLength 10 gives start 4 and end 3, and maxLength 7 gives 2 and 2.
      int start = maxLength / 2 - 1;
      int end = maxLength - start - 3;
      text = text.substring(0, start) + "..." + text.substring(length - end);
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   public static boolean isEmpty(String text) {
      return text == null || text.length() == 0;
   }

   /**
    * Percent-encodes the UTF-8 bytes of text: bytes accepted by isUnreservedUrlChar are copied as
    * chars, every other byte becomes '%' plus two upper-case hex digits.
    */
   public static String urlEncode(String text) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      byte[] bytes;
      try {
         bytes = text.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         // Every Java platform must support UTF-8, so this path is treated as a bug.
         throw new BugException(e);
      }

      // Three chars per byte is the size when every byte is escaped.
      StringBuilder sb = new StringBuilder(bytes.length * 3);

      for (byte b : bytes) {
         if (isUnreservedUrlChar(b)) {
            sb.append((char)b);
         } else {
            sb.append('%');
            appendHex(b, 2, sb);
         }
      }

      text = sb.toString();
      if (text == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return text;
   }

   /**
    * 0 gives "" and 1 returns text itself; larger counts concatenate text that many times.
    */
   public static String repeat(String text, int repeats) {
      if (text == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      Assertions.check(repeats >= 0, "Negative repeats argument: " + repeats);
      if (repeats == 0) {
         text = "";
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      if (repeats == 1) {
         if (text == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         }
         return text;
      }
      StringBuilder sb = new StringBuilder();

      for(int i = 0; i < repeats; ++i) {
         sb.append(text);
      }

      String result = sb.toString();
      if (result == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
   }

   // Splits at \r, \n and \r\n; with keepSeparators the line breaks are added as separate entries.
   public static List splitLines(String text, boolean keepSeparators) {
      // With keepSeparators the list holds lines and separator entries in text order; the last
      // line is always added, so "a\n" gives [a, "\n", ""] and "" gives [""].
      List lines = new ArrayList();
      int lineStart = 0;
      // crAdded means the previous char was a CR whose line is already in the list; the next char
      // decides whether the separator is CR alone or CR LF.
      boolean crAdded = false;

      int index;
      for(index = 0; index < text.length(); ++index) {
         char c = text.charAt(index);
         if (c == '\r') {
            // A second CR in a row closes an empty line, so "a\r\rb" with keepSeparators gives [a,
            // "\r", "", "\r", b].
            if (crAdded) {
               if (keepSeparators) {
                  lines.add("\r");
               }

               lines.add("");
               lineStart = index + 1;
            } else {
               lines.add(text.substring(lineStart, index));
               crAdded = true;
               lineStart = index + 1;
            }
         } else if (c == '\n') {
            // LF right after CR completes one CR LF separator and adds no extra line, so "a\r\nb"
            // gives [a, "\r\n", b].
            if (crAdded) {
               if (keepSeparators) {
                  lines.add("\r\n");
               }

               crAdded = false;
               lineStart = index + 1;
            } else {
               lines.add(text.substring(lineStart, index));
               if (keepSeparators) {
                  lines.add("\n");
               }

               lineStart = index + 1;
            }
         } else if (crAdded) {
            if (keepSeparators) {
               lines.add("\r");
            }

            crAdded = false;
            lineStart = index;
         }
      }

      // A CR at the very end is still pending and is emitted here, before the final empty line.
      if (crAdded && keepSeparators) {
         lines.add("\r");
      }

      lines.add(text.substring(lineStart));
      return lines;
   }

   /**
    * Case-insensitive mode lowercases both strings with Locale.US, but if that changes either
    * length it keeps the originals, making the comparison case-sensitive.
    */
   public static boolean startsWith(String text, String with, boolean caseInsensitive) {
      if (caseInsensitive) {
         String uText = text.toLowerCase(Locale.US);
         String uWith = with.toLowerCase(Locale.US);
         if (uText.length() == text.length() && uWith.length() == with.length()) {
            text = uText;
            with = uWith;
         }
      }

      return text.startsWith(with);
   }

   /**
    * Only bytes 33 to 126 can pass; within that, bytes 38 to 58, 64 to 90, 97 to 122 and the
    * single values 33, 36, 61, 95 and 126 return true. Negative bytes, which encode multi-byte
    * UTF-8 chars, always return false.
    */
   private static boolean isUnreservedUrlChar(byte b) {
      if (b > 32 && b < 127) {
         if (b >= 38 && b <= 58) {
            return true;
         } else if (b != 33 && b != 36 && b != 61 && b != 95 && b != 126) {
            if (b >= 64 && b <= 90) {
               return true;
            } else {
               return b >= 97 && b <= 122;
            }
         } else {
            return true;
         }
      } else {
         return false;
      }
   }
}
