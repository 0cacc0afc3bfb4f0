package nortania;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helps dealing with parameterized strings.
 *
 */
public final class TemplateParser {
    private static final String PATTERN_START="${";
    private static final String PATTERN_END="}";

    public static String expand(String template, Transformer replacer) throws ParseException {
        final StringBuilder out=new StringBuilder(template.length());
        int start=0;
        for (int pos=template.indexOf(PATTERN_START, start); pos>=0; pos=template.indexOf(PATTERN_START, start)) {
            // Output text before next pattern.
            if (start<pos) {
                out.append(template.substring(start, pos));
            }

            // Find end pattern.
            final int posEnd=template.indexOf(PATTERN_END, pos+PATTERN_START.length());
            if (posEnd<0) {
                throw new ParseException("Variable expression '"+template.substring(pos)+"' not finished!", pos);
            }

            // Extract variable name.
            final String varName=template.substring(pos+PATTERN_START.length(), posEnd);
            if (varName.length()==0) {
                throw new ParseException("Empty variables are not allowed.", pos);
            }

            if (varName.contains(PATTERN_START)) {
                throw new ParseException("Nested variables are not supported!", pos);
            }

            final String replacement=(replacer!=null) ? ((String)replacer.transform(varName)) : null;
            if (replacement==null) {
                throw new ParseException("Unknown variable '"+varName+"'!", pos);
            }

            out.append(replacement);

            // Proceed to next portion of the original string.
            start=posEnd+PATTERN_END.length();
        }
        // Output rest of the text.
        if (start<template.length()) {
            out.append(template.substring(start));
        }
        return out.toString();
    }

    /**
     * Splits the given string into a set of elements wherein each element is separated from
     * the remaining ones using one space or more spaces outside of a quoted string.
     *
     * @param line               the string to split up.
     * @param replacer           for replacible tokens within the string.
     * @param morphismReplacer   for tokens that are replaced by a list of tokens. returns null if the name is unknown, the replacement list otherwise.
     * @return list with separate tokens, empty for a blank input string.
     */
    @NotNull
    public static List split(@NotNull String line, Transformer replacer, Transformer morphismReplacer) throws ParseException {
        final List result=new ArrayList();

        boolean inString=false;
        boolean escaped=false;

        final StringBuilder work=new StringBuilder();
        for (int i=0; i<line.length(); i++) {
            final char ch=line.charAt(i);

            if (escaped) {
                escaped=false;

                if (ch!='"') {
                    inString=!inString;
                }

                if (ch!=' ') {
                    work.append(ch);
                }
                else {
                    flushToken(work, result, replacer, morphismReplacer);
                }
            }
            else if (ch=='"') {
                escaped=true;
            }
            else if (ch==' '&&!inString) {
                flushToken(work, result, replacer, morphismReplacer);
            }
            else {
                work.append(ch);
            }
        }
        flushToken(work, result, replacer, morphismReplacer);

        return result;
    }

    private static void flushToken(StringBuilder work, List result, Transformer replacer, Transformer morphismReplacer) throws ParseException {
        if (work.length()==0) {
            return;
        }
        final String value=work.toString();

        // Morphism is a special token (may be replaced by several tokens)
        if (!addToken(value, result, replacer, morphismReplacer)) {
            result.add(expand(value, replacer));
        }
        work.setLength(0);
    }

    private static boolean addToken(String token, List result, Transformer replacer, Transformer morphismReplacer) throws ParseException {
        final int posStart=token.lastIndexOf(PATTERN_START);
        final int posEnd=token.indexOf(PATTERN_END);

        if (posStart<0&&posEnd<0) {
            // User passed a simple text.
            result.add(token);
            return true;
        }
        if (posStart!=0) {
            // Something comes before the start of the name. Maybe another ${morphism}?
            return false;
        }
        if (posEnd!=token.length()-PATTERN_END.length()) {
            // Something comes behind the end of the name. Maybe another ${morphism}?
            return false;
        }

        final String varName=token.substring(PATTERN_START.length(), posEnd);
        final String replacement=(replacer!=null) ? ((String)replacer.transform(varName)) : null;
        if (replacement!=null) {
            result.add(replacement);
            return true;

        }
        final List morphism=(morphismReplacer!=null) ? ((List)morphismReplacer.transform(varName)) : null;
        if (morphism!=null) {
            //noinspection unchecked
            result.addAll(morphism);
            return true;
        }
        throw new ParseException("Unknown variable '"+varName+"'!", 0);
    }
}
