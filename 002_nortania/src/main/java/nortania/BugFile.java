package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.jetbrains.annotations.NotNull;

public final class BugFile {

    /*
     * Maximum dialogs to show.
     */
    static final int maxDialogsToShow = SystemProperties.getPrefixedInt("bugFile.maxDialogsToShow", 0, 50, DebugUtils.debugUtilsLoaded ? 0 : 3);

    // Get up to this number of bug files to be sent
    private static final int maxBugZipFileCount = SystemProperties.getPrefixedInt("bugFile.maxBugZipFileCount",
        1, 50, Math.max(5, BugFile.maxDialogsToShow + 1));

    static final long instanceId = new Random ().nextLong ();
    static final DateFormat timestampFormat = DatePatternUtils.wrapFormat (new SimpleDateFormat ("yyyyMMddHHmmss"));
    static final DecimalFormat twoDecimalFormat = new DecimalFormat ("0.00", new DecimalFormatSymbols (Locale.ENGLISH));

    private static final Pattern nullArgumentPattern = Pattern.compile ("Argument [0123456789]* for @NotNull parameter must not be null");
    private static final Pattern outOfRangePattern = Pattern.compile ("Array index out of range: [-0123456789]*");

    static TextSource config;

    public static void setConfig (@NotNull TextSource config) {
        BugFile.config = config;
    }

    static boolean enabled = DebugUtils.UPDATE_CHECK_SELF;

    /**
     * Cleans up temporary bugfiles.
     */
    public static void initialize (File dir, ReportContext context) throws FileNotFoundException {
        for (File f : (List<File>) FileUtils.listFiles (dir)) {
            if (f.getName ().startsWith ("~current-log.")) {
                f.delete ();
            }
            if (f.getName ().startsWith ("bug-") && f.getName ().endsWith (".zip")) {
                String s = f.getName ().substring ("bug-".length ());
                s = s.substring (0, s.length () - ".zip".length ());
                try {
                    Date date = timestampFormat.parse (s);
                    long ago = System.currentTimeMillis () - TimeUnit.DAYS.toMillis (10);
                    if (date.getTime () < ago) {
                        f.delete ();
                    }
                } catch (ParseException e) {
                }
            }
        }

        File file = new File (dir, "~current-log." + System.currentTimeMillis () + ".tmp");
        instance = new BugFile (file, context);

    }

    public static void setEnabled (boolean enabled) {
        BugFile.enabled = enabled;
    }

    @NotNull
    public static BugFile getInstance () {
        return instance;
    }

    private static BugFile instance;

    private final File file;

    public File getFile () {
        return file;
    }

    private final Set sentTraces = new HashSet ();
    final ReportContext context;

    private BugFile (File file, ReportContext context) throws FileNotFoundException {
        this.file = file;
        this.context = context;
        this.writer = new PrintWriter (new OutputStreamWriter (new FileOutputStream (file), StandardCharsets.UTF_8));

        ShutdownHooks.register (new TempFileCleaner (this, file));
    }

    public synchronized void logMessage (String message) {
        writer.println (message);
        List<String> props = DiagnosticsDumper.getSystemProperties ();
        for (String prop : props) {
            writer.println (prop);
        }
        writer.println ();
    }

    public synchronized void logLine (String message) {
        writer.println (formatLine (message));
        writer.flush ();
    }

    public synchronized void logException (Throwable e) {
        writer.println (formatLine (e.getMessage ()));
        e.printStackTrace (writer);
        writer.flush ();
    }

    public File createBugReport (@NotNull Throwable cause, String recipient, ShellProvider callback) {
        if (!sendReport (null, cause)) {
            return null;
        }

        File bugFile = new File (file.getParentFile (), "bug-" + timestampFormat.format (new Date ()) + ".zip");

        try {
            synchronized (this) {
                ClassNotFoundException nocd = null;
                writer.println ("-- BEGIN STACKTRACE --");
                try {
                    Pair info = writeStackTrace (cause, writer, context);
                    nocd = (ClassNotFoundException)info.getSecond ();
                } catch (IOException e) {
                    writer.println ("<failure>");
                }
                writer.println ("-- END STACKTRACE --");

                if (nocd != null) {
                    LeveledLog l = getLogger ();
                    l.error (nocd.getMessage (), nocd);
                }

                writer.close ();

                try {
                    try (
                        ZipOutputStream out = new ZipOutputStream (new FileOutputStream (bugFile));
                    ) {
                        ZipEntry e = new ZipEntry ("bug.txt");
                        out.putNextEntry (e);
                        try (
                            InputStream in = new FileInputStream (file);
                        ) {
                            FileUtils.copy (in, out);
                        }
                    }
                } finally {
                    this.writer = new PrintWriter (new OutputStreamWriter (new FileOutputStream (file, true), StandardCharsets.UTF_8));
                }
            }

            return bugFile;
        } catch (IOException e) {
            e.printStackTrace ();

            getLogger ().error (e.getMessage (), e);

            StringBuilder sb = new StringBuilder ();
            sb.append ("Could not copy file\n");
            sb.append (file);
            sb.append ("\n to \n");
            sb.append (bugFile);
            sb.append (".");

            StringBuilder details = new StringBuilder ();
            details.append ("This file contains important information on an internal error.\n");
            details.append ("Please report this problem to ");
            details.append (recipient);
            details.append (" and send the file\n");
            details.append (file);
            details.append ("\nas attachment.");

            BugDialogs.showError (
                "Internal Error",
                sb.toString (),
                details.toString (),
                false,
                callback
            );

            return bugFile;
        }
    }

    public void submitBugReport (
        Throwable cause,
        String recipient,
        FileLoader loader,
        ShellProvider callback
    ) {
        File bugFile = createBugReport (cause, recipient, callback);
        if (bugFile == null) {
            return;
        }

        FileOpenRunnable r = new FileOpenRunnable (this, loader, bugFile, callback);

        QSwt.runLater (
            r
        );
    }

    public boolean sendReport (String header, Throwable exception) {
        LeveledLog l = getLogger ();

        int counter;
        synchronized (this) {
            this.exceptionCount++;
            counter = this.exceptionCount;
        }
        if (counter > maxBugZipFileCount) {
            l.fatal ("Too much exceptions, not sending any more.");
            return false;
        }

        if (context == null || config == null || !config.isEnabled ()) {
            return true;
        }

        if (l.isTraceEnabled ()) {
            l.trace ("Sending " + exception.getClass ());
        }

        synchronized (this) {
            if (outOfMemory) {
                return false;
            }
            if (exception instanceof java.lang.OutOfMemoryError) {
                outOfMemory = true;
            }
        }

        StringWriter sw = new StringWriter ();
        String trace;
        try {
            if (header != null) {
                sw.write (header);
            }
            trace = (String)writeStackTrace (exception, sw, context).getFirst ();
        } catch (IOException e2) {
            logLine ("FAILED TO SEND STACK TRACE.");
            l.error (e2.getMessage (), e2);
            return true;
        }

        synchronized (this) {
            if (!sentTraces.add (trace)) {
                l.warn ("Ignoring already sent stack trace.");
                return false;
            }
        }

        String errorMessage = sw.toString ();
        queueReport (errorMessage, counter);
        return true;
    }

    PrintWriter writer;

    AbortableDialog handler;

    private int exceptionCount;
    private boolean outOfMemory;

    int reportCount;

    public void queueReport (String errorMessage, int counter) {
        if (context == null || config == null || !config.isEnabled ()) {
            return;
        }

        String threadName = threadName (Thread.currentThread ());
        context.getTaskExecutor ().execute (new CrashReportSender (this, threadName, counter, errorMessage));
    }

    private String formatLine (String message) {
        StringBuilder sb = new StringBuilder ();
        String elapsed = String.valueOf (Logging.getElapsedMillis ());
        sb.append (StringUtils.padAt (elapsed, 0, 8, ' '));
        sb.append (" ");
        sb.append (Thread.currentThread ());
        sb.append (" ");
        sb.append (message);
        return sb.toString ();
    }

    static void writeUtf8Line (OutputStream out, String s) throws IOException {
        out.write (s.getBytes (StandardCharsets.UTF_8));
        out.write (0x0A);
    }

    static LeveledLog getLogger () {
        return Logging.getLogger ("q.bugfile");
    }

    private static String threadName (@NotNull Thread thread) {
        return !QSwt.isUiThread (thread) ? thread.getClass ().getName () : "swt";
    }

    private static String extractLibraryMessage (String message) {
        if (message == null) {
            return message;
        }
        StringBuilder sb = new StringBuilder ();
        List<String> parts = StringUtils.splitWithDelimiters (message, " ", false);
        parts = CollectionUtils.reversed (parts);
        for (String part : parts) {
            if (part.contains (File.separator)) {
                continue;
            }
            sb.insert (0, part);
            sb.insert (0, " ");
        }
        String ext = Platform.isWindows () ? ".dll" : ".so";
        int index = message.indexOf (ext);
        int sepIndex = index;
        while (sepIndex >= 0) {
            if (message.charAt (sepIndex) == File.separatorChar) {
                break;
            }
            sepIndex--;
        }
        if (sepIndex >= 0) {
            if (message.charAt (sepIndex) == File.separatorChar) {
                sepIndex++;
            }
            CharSequence lib = message.substring (sepIndex, index + ext.length ()) + ": " ;
            sb.insert (0, lib);
        }
        return sb.toString ().trim ();
    }

    public static void writeStackTrace (Throwable cause, @NotNull Writer writer, ReportContext context, LeveledLog l) throws IOException {
        writeStackTrace (cause, writer, context);
    }

    public static Pair writeStackTrace (Throwable cause, @NotNull Writer writer, ReportContext context) throws IOException {
        ClassNotFoundException nocd = null;
        StringBuilder lang = new StringBuilder ();
        for (int level = 0; cause != null && level < 10; cause = cause.getCause (), level++) {
            lang.setLength (0);
            String prefix = level > 0 ? "Caused by: " : "";
            writer.write (prefix + cause.getClass ().getName ());
            String message = cause.getMessage ();
            if (cause instanceof IllegalArgumentException && message != null) {
                synchronized (nullArgumentPattern) {
                    if (nullArgumentPattern.matcher (message).matches ()) {
                        writer.write (": " + message);
                    }
                }
            } else if (cause instanceof ArrayIndexOutOfBoundsException && message != null) {
                synchronized (outOfRangePattern) {
                    if (outOfRangePattern.matcher (message).matches ()) {
                        writer.write (": " + message);
                    }
                }
            } else if (cause instanceof UnsatisfiedLinkError) {
                writer.write (": " + extractLibraryMessage (cause.getMessage ()));
            } else if (cause instanceof SWTError) {
                SWTError e = (SWTError)cause;
                writer.write (": code=" + e.code);
            } else if (cause instanceof SWTException) {
                SWTException e = (SWTException)cause;
                writer.write (": code=" + e.code);
            } else if (cause instanceof Labelled) {
                writer.write (": " + ((Labelled)cause).getLabel ());
            }

            writer.write ("\n");

            ClassLoader cl = BugFile.class.getClassLoader ();

            for (StackTraceElement ste : cause.getStackTrace ()) {
                String string = ste.toString ();
                if (context != null && context.isFilterEnabled ()) {
                    String className = ste.getClassName ();
                    try {
                        Class<?> forName = Class.forName (className);
                        ClassLoader cl2 = forName.getClassLoader ();
                        if (cl2 != null && cl2 != cl) {
                            string = "<unknown>";
                        }
                    } catch (ClassNotFoundException e) {
                        if (nocd == null) {
                            nocd = e;
                        }
                        string = "<unknown>";
                    }
                }
                lang.append (string);
                lang.append ("\u0000");
                writer.write ("\tat " + string + "\n");
            }
        }
        return new Pair (lang.toString (), nocd);
    }


}
