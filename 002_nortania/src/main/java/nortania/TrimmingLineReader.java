/*
 * A BufferedReader whose readLine can trim lines and can skip empty lines and lines starting with
 * a given prefix. It loops until a line qualifies or the input ends, and all options start off.
 * Trimming runs first, so with trimming and skipEmpty a whitespace-only line is skipped, and the
 * prefix is tested against the trimmed text.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class TrimmingLineReader extends BufferedReader {
    private boolean trimLines;
    private boolean skipEmpty;
    private String skipPrefix;

    public TrimmingLineReader(Reader in) {
        super(in);
    }

    @Override
    public String readLine() throws IOException {
        while(true) {
           String line = super.readLine();
           if(line == null) {
              return null;
           }
  
           if(this.trimLines) {
              line = line.trim();
           }
  
           // A null skipPrefix disables prefix skipping.
           if((!this.skipEmpty || line.length() != 0) && (this.skipPrefix == null || !line.startsWith(this.skipPrefix))) {
              return line;
           }
        }
     }

    public void setTrimLines(boolean trimLines) {
        this.trimLines = trimLines;
    }

    public void setSkipEmpty(boolean skipEmpty) {
        this.skipEmpty = skipEmpty;
    }

    public void setSkipPrefix(String skipPrefix) {
        this.skipPrefix = skipPrefix;
    }
}
