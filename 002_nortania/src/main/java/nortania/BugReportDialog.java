/*
 * Dialog that asks for comments and an e-mail address after an internal error, then uploads a
 * report. createContent builds the form and pre-fills the e-mail field from a text file kept
 * beside the report file, and saveComments overwrites that file. sendReport posts one zip stream
 * holding a header entry and the bytes of a given file, returning null on success or an error
 * message. setControlsEnabled switches the send action and both input fields together. The input
 * fields exist only after createContent runs, so methods touching commentArea or emailField depend
 * on that call having happened.
 */
package nortania;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.StyleSpec;
import com.miratra.sync.gui.WidgetFactory;

public final class BugReportDialog extends AbortableDialog {
    static final LeveledLog log = Logging.getLogger("q.bugDialog");
    final File reportFile;
    final File logFile;
    final String supportEmail;
    final String version;
    private final Integer buildNumber;
    final String serverUrl;
    final ReportSource reportSource;
    private final File commentsFile;
    private final ActionBase emailAction;
    TextInputField commentArea;
    EmailField emailField;

    static boolean isValidEmail(String text) {
        if (text.indexOf(' ') >= 0) {
            return false;
        }
        int at = text.indexOf('@');
        if (at < 1 || at >= text.length() - 2) {
            return false;
        }
        int dot = text.indexOf('.', at);
        if (dot < 1 || dot >= text.length() - 2) {
            return false;
        }
        return text.lastIndexOf('@') == at;
    }

    public BugReportDialog(File reportFile, File logFile, String supportEmail, String version, Integer buildNumber, boolean allowClose, String serverUrl, ReportSource reportSource, ShellProvider shellProvider) {
        super(2160, allowClose, shellProvider);
        if (serverUrl == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        if (reportSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "8"));
        }
        this.reportFile = reportFile;
        this.logFile = logFile;
        this.supportEmail = supportEmail;
        this.version = version;
        this.buildNumber = buildNumber;
        this.serverUrl = serverUrl;
        this.reportSource = reportSource;
        // The saved-text file lives in reportFile's directory, so reportFile must be non-null
        // here; the send action is created before any widgets exist.
        commentsFile = new File(reportFile.getParent(), "bugreport-email.txt");
        emailAction = new ReportBugAction(this);
    }

    @Override
    protected void addButtons(ButtonPanel buttonPanel) {
        if (buttonPanel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The send action is the affirmative and default button; the inherited okButton becomes
        // the cancel button only when it is already enabled, while the force-exit button is always
        // added.
        Button emailButton = buttonPanel.addButton(emailAction, ButtonKind.AFFIRMATION);
        if (okButton.isEnabled()) {
            buttonPanel.addButton(okButton, ButtonKind.CANCEL);
        }
        createForceExitButton(buttonPanel);
        setDefaultButton(emailButton);
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        Composite content = WidgetFactory.createPanel(parent);
        // The send action's enabled state is refreshed only after both fields exist and the saved
        // text, or the default text when the file cannot be read, has been put into the e-mail
        // field.
        commentArea = new TextInputField("Comments or Steps to Reproduce", true, content);
        emailField = new EmailField("E-Mail", false, content);
        emailField.setText(loadComments());
        emailField.prepare();
        emailAction.updateEnabled();
        StyleSpec emailStyle = createEmailActions(parent.getDisplay());
        // Five columns are declared; every text row is placed from column 2 with the values 1 and
        // 3, and each is followed by a spacer row sized by character height or width.
        TableGridLayout builder = TableGridLayout.create(content);
        builder.addFixedColumn();
        builder.addFixedColumnSized();
        builder.addFixedColumn();
        builder.addFixedColumnSized2();
        builder.addFillColumn();
        builder.placeControl(ControlFactory.createSimpleLabel("An internal error has been detected!", QSwt.getResources().getBoldFont(), content), builder.addFixedRow(), 2, 1, 3);
        builder.addRowSizedByCharHeight();
        builder.placeControl(ControlFactory.createStyledText("Please help us to fix the problem by sending the error report with a brief description how to reproduce the problem. Thanks in advance!", QSwt.getResources().getSystemFont(), 400, content, emailStyle), builder.addFixedRow(), 2, 1, 3);
        builder.addRowSizedByCharHeight();
        builder.placeControl(ControlFactory.createStyledText("The report will contain the [file log-file].", QSwt.getResources().getSmallFont(), 400, content, emailStyle), builder.addFixedRow(), 2, 1, 3);
        builder.addRowSizedByCharHeight();
        builder.placeControl(commentArea.getLabelControl(), builder.addFixedRow(), 2, 1, 3, false, true, false, false);
        builder.addRowSizedByCharWidth();
        builder.placeControl(commentArea.getControl(), builder.addFillRow(100), 2, 1, 3);
        builder.addRowSizedByCharWidth();
        builder.placePanel(emailField, builder.addFixedRow(), 2);
        builder.addRowSizedByCharHeight();
        builder.placeControl(ControlFactory.createStyledText("Alternatively you may send the [file log-file] to [email " + supportEmail + "].", QSwt.getResources().getSmallFont(), 400, content, emailStyle), builder.addFixedRow(), 2, 1, 3);
        // Placed last because its extent uses lastRowIndex, which covers only rows already added;
        // moving this call earlier would shorten the icon's span.
        builder.placeControl(WidgetFactory.createImageLabel(Icons.getErrorIcon(), content), 0, 0, builder.lastRowIndex(), 1, true, true, false, true);
        if (content == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return content;
    }

    private String loadComments() {
        // Any IOException, including a missing file on first use, falls back to
        // AppPaths.defaultCommentsText().
        try {
            return FileUtils.readToString(new FileInputStream(commentsFile));
        } catch (IOException e) {
            return AppPaths.defaultCommentsText();
        }
    }

    void saveComments(String text) {
        // Write failures are swallowed, so the saved text may silently stay unchanged.
        try {
            FileUtils.writeStringToFile(commentsFile, text);
        } catch (IOException ignored) {
        }
    }

    private StyleSpec createEmailActions(Display display) {
        // The returned StyleSpec is shared by every styled text built in createContent; the mail
        // action inside it is labelled "Open E-Mail-Client".
        FileErrorLogger error = new FileErrorLogger(this, reportSource);
        MailAction custom = new ColorSpec(this, reportSource);
        custom.setName("Open E-Mail-Client");
        return new LicenseLinkActions(this, custom, error, display);
    }

    void setControlsEnabled(boolean enabled) {
        emailAction.setEnabledFlag(enabled);
        commentArea.setEnabled(enabled);
        emailField.setEnabled(enabled);
    }

    // Returns null on success, otherwise the error message
    String sendReport(String email, String comment, File archive) {
        try {
            HttpURLConnection connection;
            URL url = new URL(serverUrl);
            // Proxy candidates come from the default ProxySelector; if the URL cannot become a URI
            // the list stays empty and only the direct openConnection below is used.
            List<Proxy> candidates = new ArrayList<>();
            try {
                candidates.addAll(ProxySelector.getDefault().select(url.toURI()));
            } catch (URISyntaxException e) {
                log.error(e.getMessage(), e);
            }
            HttpURLConnection resolvedConnection = null;
            // Each candidate is tried in order without stopping, so the connection kept is the one
            // from the last proxy that opened without an IOException; failures are only logged as
            // warnings.
            for (Proxy proxy : candidates) {
                try {
                    resolvedConnection = (HttpURLConnection) url.openConnection(proxy);
                } catch (IOException e) {
                    log.warn(e.getMessage());
                }
            }
            // Falls back to a plain openConnection when no candidate produced a connection.
            if (resolvedConnection == null) {
                resolvedConnection = (HttpURLConnection) url.openConnection();
            }
            // Connect and read are each capped at 10000 ms, so an unreachable or silent server
            // ends in an exception caught below.
            resolvedConnection.setConnectTimeout(10000);
            resolvedConnection.setReadTimeout(10000);
            resolvedConnection.setDoOutput(true);
            resolvedConnection.setRequestMethod("POST");
            connection = resolvedConnection;
            connection.connect();
            // Closing the zip stream at the end of this block finishes the archive and the request
            // body; the response is read only after that.
            try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(connection.getOutputStream(), 0x8000))) {
                zos.putNextEntry(new ZipEntry("header.txt"));
                // The writer is flushed but never closed, because closing it would close the zip
                // stream before bug.txt is written.
                PrintWriter headerWriter = new PrintWriter(new OutputStreamWriter(zos, StandardCharsets.UTF_8));
                // A null buildNumber or email is written as an empty value; the comment follows a
                // COMMENT marker line and may itself span several lines.
                headerWriter.println("build=" + (buildNumber != null ? buildNumber : ""));
                headerWriter.println("version=" + version);
                headerWriter.println("email=" + StringUtils.nullToEmpty(email));
                headerWriter.println("COMMENT");
                headerWriter.println(comment);
                headerWriter.flush();
                zos.putNextEntry(new ZipEntry("bug.txt"));
                try (InputStream logStream = new FileInputStream(archive)) {
                    FileUtils.copy(logStream, zos);
                }
                zos.flush();
            }
            // Reading one response byte makes the request complete; an HTTP error status then
            // raises an IOException that lands in the catch.
            connection.getInputStream().read();
            return null;
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            return StringUtils.nullToEmpty(e.getLocalizedMessage());
        }
    }
}
