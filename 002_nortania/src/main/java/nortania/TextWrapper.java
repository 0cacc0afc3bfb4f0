package nortania;

import java.util.StringTokenizer;

/**
 * Utility class that allows wrapping texts.
 *
 */
public class TextWrapper {
    private final int minLength;
    private final int targetLength;
    private final int maxLength;

    private final String lineSeparator;

    public static String wrap(String str, int targetLength) {
        final int preferredLength1=targetLength-5;
        final int maxLength1=targetLength+5;
        return new TextWrapper(preferredLength1, targetLength, maxLength1).wrapText(str);
    }

    private String breakChars="";

    public TextWrapper(int minLength, int targetLength, int maxLength) {
        this(minLength, targetLength, maxLength, "\n");
    }

    @SuppressWarnings({"AssignmentToFinalOfDifferentInstance"})
    private TextWrapper(int preferredLength, int targetLength, int maxLength, String lineSeparator) {
        Assertions.check(preferredLength>=0 && targetLength>=preferredLength && maxLength>=targetLength);

        this.minLength=preferredLength;
        this.targetLength=targetLength;
        this.maxLength=maxLength;
        this.lineSeparator=lineSeparator;
    }

    public String wrapText(String str) {
        try {
            return wrapLines(str);
        }
        catch (Exception e) {
            Assertions.error(str, e);
            return str;
        }
    }

    private boolean isSeparator(char c) {
        final String sepChars=" .,;";
        return StringUtils.containsChar(" .,;", c);
    }

    private boolean isBreakChar(char c) {
        return StringUtils.containsChar(breakChars, c);
    }

    private boolean isBreakPoint(String str, int pos) {
        final char cur=charAt(pos, str);

        if (!isBreakChar(cur)) {
            if (isSeparator(cur)) {
                final char prev=charAt(pos-1, str);
                if (isBreakChar(prev)) {
                    return false;
                }

                final char next=charAt(pos+1, str);
                if (isBreakChar(next)) {
                    return false;

                }

                return !(Character.isDigit(prev) && Character.isDigit(next));
            }
        }
        return false;
    }

    private String wrapLines(String str) {
        if (str==null) {
            return "";
        }

        final String separators="\n";

        final StringBuilder out=new StringBuilder(str.length()+20);
        final StringTokenizer tok=new StringTokenizer(str, separators, true);
        while (tok.hasMoreTokens()) {
            final String next=tok.nextToken();
            // Do not wrap 1-character tokens that consist of separator characters.
            if (next.length()==1&&separators.indexOf(next.charAt(0))>=0) {
                out.append(next);
            }
            else {
                out.append(wrapLine(next));
            }
        }
        return out.toString();
    }

    private String wrapLine(String str) {
        final StringBuilder out=new StringBuilder(str.length()+20);
        boolean added=false;
        int startPos=0;

        final int notSet=-1;
        int posLengthInRange=notSet;
        int positionLengthInRange=notSet;
        int posTooShort=notSet;

        while (str.length()>0) {
            startPos++;

            final boolean hasBreaked=(startPos>=str.length())||(startPos-1>=0&&isBreakPoint(str, startPos-1));
            if (!hasBreaked) {
                continue;
            }

            final int length=startPos;
            int position=notSet;

            if (length<minLength) {
                posTooShort=startPos;

            }
            else if (length>maxLength) {
                if (posLengthInRange==notSet) {
                    if (posTooShort>=0) {
                        position=posTooShort;
                    }
                    else {
                        position=maxLength;

                    }
                }
                else {
                    position=posLengthInRange;
                }

            }
            else {
                if (posLengthInRange!=notSet&&length>=targetLength) {
                    if (Math.abs(positionLengthInRange-targetLength)<Math.abs(length-targetLength)) {
                        position=posLengthInRange;
                    }
                    else {
                        position=startPos;
                    }
                }
                else {
                    posLengthInRange=startPos;
                    positionLengthInRange=length;

                }
            }

            if (position==notSet) {
                continue;
            }

            position=Math.min(position, str.length());
            final String s2=str.substring(0, position);

            if (added) {
                out.append(lineSeparator);
            }

            out.append(s2.trim());
            added=true;

            str=str.substring(position);

            startPos=0;
            posLengthInRange=notSet;
            positionLengthInRange=notSet;
            posTooShort=notSet;
        }
        return out.toString();
    }

    private static char charAt(int position, String str) {
        if (position>=0&&position<str.length()) {
            return str.charAt(position);
        }
        return '\u0000';
    }
}
