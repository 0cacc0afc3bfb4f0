/*
 * Supplies the content for the about dialog, which the license panel base class renders: a splash
 * image, a one-line license summary, a "Powered by" credit list, the build's release info and a
 * licensee tab. The summary takes the first license state that matches in a fixed order, so a
 * license that is both a manual demo and enterprise reads as a personalized demo. The second
 * license policy given to the constructor feeds both the unlicensed evaluation text and the
 * licensee tab.
 */
package nortania;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

final class AboutDialog extends LicenseInfoPanel
{
    /**
     * Policy settings used for the evaluation text and the licensee panel; kept apart from the
     * UpdateState that goes to the base class.
     */
    private final LicensePolicy license2;

    public AboutDialog(final Runnable updateTask, final UpdateState license, final AppPaths2 environment, final LicensePolicy license2, final ReportSource bugAnalyzer, final ShellProvider context) {
        // Uses the shared static date format of LicenseDetailsPanel for every date the base class
        // formats.
        super(updateTask, environment, license, bugAnalyzer, LicenseDetailsPanel.dateFormat, context);
        this.license2 = license2;
        this.setTitle("About NortaNia");
    }

    @Override
    protected Image getLicenseIcon() {
        return Images.getSplash();
    }

    @Override
    protected String formatLicenseInfo(final UpdateState license, final DateFormat dateFormat) {
        final StringBuilder sb = new StringBuilder();
        sb.append("License: ");
        if (license.isManualDemo()) {
            sb.append("Personalized Demo until ");
            sb.append(dateFormat.format(license.getDemoUntil()));
        }
        else if (license.hasDemoPeriod()) {
            sb.append("Demo until ");
            sb.append(dateFormat.format(license.getDemoUntil()));
        }
        else if (license.isEnterprise()) {
            sb.append(license.getDisplayType(false));
            if (license.getLicenseCount() > 0) {
                sb.append(" (");
                sb.append(license.getLicenseCount());
                sb.append(" Users)");
            }
        }
        else if (license.hasExpiry()) {
            sb.append("Professional (");
            if (license.getLicenseCount() > 1) {
                sb.append(license.getLicenseCount());
                sb.append(" Users");
            }
            else {
                sb.append("Single User");
            }
            sb.append(")");
        }
        else {
            sb.append("Unlicensed");
            // The evaluation details are added to the same builder, right after "Unlicensed".
            UpdateSchedule.appendEvaluationInfo(license, this.license2, sb);
        }
        return sb.toString();
    }

    @Override
    protected List getDetailLines() {
        final List logger = new ArrayList();
        logger.add("Powered by:");
        logger.add("   SWT, \u00a9 by eclipse.org");
        return logger;
    }

    @Override
    protected ReleaseInfo getReleaseInfo() {
        return BuildInfo.getReleaseInfo();
    }

    @Override
    protected void addLicenseeTab(final UpdateState license, final DateFormat dateFormat, final Composite tab) {
        // A new panel is built each time the tab is filled.
        new LicenseDetailsPanel(license, this.license2, false).createPanel(tab);
    }
}
