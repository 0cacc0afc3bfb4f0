/*
 * Base class for a dialog with three tabs: credits, information and licensee. On the credits tab,
 * a label shows a subclass-supplied icon, and its paint listener calls back into paintDetails.
 * That call writes the license summary near the top of the icon and the subclass's detail lines
 * near the bottom. The information tab lays out version, build date, settings path and Java
 * version fields in a five-column grid, with optional upgrade and reveal buttons. Subclasses
 * supply the icon, the detail lines, the release info and the licensee content.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.WidgetFactory;

public abstract class LicenseInfoPanel extends ContentDialog {

	protected LicenseInfoPanel(Runnable upgradeRunnable, AppPaths2 prefs, UpdateState licenseinfo, ReportSource reportsource, DateFormat dateformat, ShellProvider shellprovider) {
		super(2144, shellprovider);
		upgradeAction = upgradeRunnable;
		store = prefs;
		license = licenseinfo;
		settings = reportsource;
		dateFormat = dateformat;
	}

	@Override
	final protected Control createContent(Composite composite) {
		TabFolder tabFolder = WidgetFactory.createTabFolder(composite);
		addCreditsTab(WidgetFactory.createTab(tabFolder, "Credits"));
		addInformationTab(WidgetFactory.createTab(tabFolder, "Information"));
		addLicenseeTab(license, dateFormat, WidgetFactory.createTab(tabFolder, "Licensee"));
		return tabFolder;
	}

	/**
	 * A single index means only the main text is drawn. Returning two or three indices adds an
	 * outline color and an image frame color in IconPaintListener.
	 */
	protected int[] getColorIndices() {
		return (new int[] {
			1
		});
	}

	protected abstract List getDetailLines();

	protected abstract Image getLicenseIcon();

	protected abstract ReleaseInfo getReleaseInfo();

	protected abstract void addLicenseeTab(UpdateState licenseinfo, DateFormat dateformat, Composite composite);

	protected abstract String formatLicenseInfo(UpdateState licenseinfo, DateFormat dateformat);

	private void addCreditsTab(Composite composite) {
		Image licenseIcon = getLicenseIcon();
		Label label = new Label(composite, 0);
		label.setImage(licenseIcon);
		// 9 is SWT's Paint event type, so the details are drawn again each time the label is
		// painted.
		label.addListener(9, new IconPaintListener(this, licenseIcon));
	}

	/**
	 * offsetX and offsetY shift all text by a pixel for the outline passes. The summary starts 306
	 * scaled pixels above the image bottom, so a 400-pixel icon at dpi factor 1 puts it at y = 94.
	 */
	final void paintDetails(GC gc, Color color, int height, int offsetY, int offsetX) {
		gc.setForeground(color);
		int dpiFactor = GuiUtils.getDpiFactor(getShell());
		int freeUpgradesY = height - 306 * dpiFactor + offsetY;
		int endOfLicenseTypeY = paintLine(formatLicenseInfo(license, dateFormat), gc, freeUpgradesY, offsetX);

		Date freeUpgradesUntil = license.getFreeUpdatesUntil();
		// The free-updates line goes directly below the license-type line and is left out when the
		// license has no such date.
		if (freeUpgradesUntil != null) {
			paintLine((new StringBuilder("Free Updates until ")).append(dateFormat.format(freeUpgradesUntil)).toString(), gc, endOfLicenseTypeY, offsetX);
		}
		List detailLines = getDetailLines();
		// The bottom block is anchored 62 scaled pixels above the image bottom and reserves 9
		// scaled pixels per line upward. For example, height 400 with 3 lines at factor 1 starts
		// at 400 - 62 - 27 = 311.
		int bottomLineStartY = height - 62 * dpiFactor - 9 * detailLines.size() * dpiFactor + offsetY;
		String s;
		// Each paintLine call returns the y for the next line, which the loop's update step feeds
		// back in.
		for (Iterator iterator = detailLines.iterator(); iterator.hasNext(); bottomLineStartY = paintLine(s, gc, bottomLineStartY, offsetX)) {
			s = (String) iterator.next();
		}

	}

	/**
	 * Indents the text by 9 pixels and adds the font ascent to y before drawing. It returns y
	 * advanced by one font height so that callers can stack lines.
	 */
	private int paintLine(String s, GC gc, int y, int startX) {
		FontMetrics fontmetrics = gc.getFontMetrics();
		byte leftMargin = 9;
		int baselineY = y + fontmetrics.getAscent();
		int textX = startX + leftMargin;
		gc.drawString(s, textX, baselineY, true);
		return y + fontmetrics.getHeight();
	}

	private void addInformationTab(Composite composite) {
		Composite defaultLicenseRef = WidgetFactory.createPanel(composite);
		ReleaseInfo releaseinfo = getReleaseInfo();
		// Stays null if the build info cannot be read, which leaves out the installed-build part
		// and the mismatch check.
		Integer installedBuild = null;
		try {
			BuildInfo2 buildinfo = BootloaderSupport.readBuildInfo(BootloaderSupport.getInstallRoot());
			installedBuild = buildinfo.getBuildNumber();
		} catch (IOException ex) {
			LeveledLog logger = Logging.getLogger("about.dlg");
			logger.warn("Could not read installation build number", ex);
		}
		// Builds text such as "X #1234", or "X #1234, installed: #1200" when the installed build
		// differs, or "X #dev" when the release has no build number. Here X is the release's
		// getDownloadUrl2 value.
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append(releaseinfo.getDownloadUrl2());
		stringbuilder.append(" #");
		Integer buildNumber = releaseinfo.getBuildNumber();
		boolean differentVersion = false;
		if (buildNumber != null) {
			stringbuilder.append(buildNumber.toString());
			if (installedBuild != null && installedBuild.intValue() != buildNumber.intValue()) {
				differentVersion = true;
				stringbuilder.append(", ");
				stringbuilder.append("installed: #");
				stringbuilder.append(installedBuild);
			}
		} else {
			stringbuilder.append("dev");
		}
		TextField productFamilyFieldRef = TextField.createWithText("Version", stringbuilder.toString(), defaultLicenseRef);
		Button upgradeButtonRef = null;
		if (upgradeAction != null) {
			ImageButtonControl imagebuttoncontrol = new UpgradeInstallationButton(this, Icons.getChooserIcon(), "Upgrade Installation", releaseinfo, buildNumber);
			// The upgrade button exists only when an upgrade action was given. It is enabled only
			// when the builds differ or the debug menu is on.
			imagebuttoncontrol.setEnabledState(differentVersion || DebugUtils.isDebugMenuEnabled());
			upgradeButtonRef = imagebuttoncontrol.createButton(defaultLicenseRef);
		}
		TextField buildDateFieldRef = TextField.createWithText("Build Date", dateFormat.format(releaseinfo.getReleaseDate2()), defaultLicenseRef);
		File file = store.getSettingsDir().getAbsoluteFile();
		TextField settingsPathFieldRef = TextField.createWithText("Settings Path", PathMap.abbreviatePath(file), defaultLicenseRef);
		RevealInFinder revealinfinder = new SettingsRevealer(this, settings);
		Button revealSettingsButtonRef = null;
		if (revealinfinder.isAvailable()) {
			ImageButtonControl imagebuttoncontrol1 = new RevealSettingsButton(this, Icons.getFileChooserIcon(), "Reveal", revealinfinder, file);
			revealSettingsButtonRef = imagebuttoncontrol1.createButton(defaultLicenseRef);
		}
		// Fields start in column 0 and span three columns unless a button follows, which sits in
		// column 4; columns 1 and 3 are fixed-size gaps around the fill column.
		TableGridLayout tablegridlayout = TableGridLayout.create(defaultLicenseRef);
		tablegridlayout.addFixedColumn();
		tablegridlayout.addFixedColumnSized2();
		tablegridlayout.addFillColumn();
		tablegridlayout.addFixedColumnSized2();
		tablegridlayout.addFixedColumn();
		// The top row is sized by character width when the upgrade button exists and is a glue row
		// otherwise.
		if (upgradeButtonRef != null) tablegridlayout.addRowSizedByCharWidth();
		else tablegridlayout.addGlueRow();
		int upgradeOrProductIconRow = tablegridlayout.addFixedRow();
		tablegridlayout.placePanel(productFamilyFieldRef, upgradeOrProductIconRow, 0, 1, upgradeButtonRef != null ? 1 : 3 /* ColSpan */);
		tablegridlayout.addRowSizedByCharWidth();
		// lastRowIndex() - 2 is the row above the version row, so the button's three-row span
		// covers that spacer, the version row and the spacer after it.
		if (upgradeButtonRef != null) tablegridlayout.placeControl(upgradeButtonRef, 
				(tablegridlayout.lastRowIndex() -2), 
				4, 3, // rowspan
				1, // colspan
				false, false, false, false);
		
		upgradeOrProductIconRow = tablegridlayout.addFixedRow();
		tablegridlayout.placePanel(buildDateFieldRef, upgradeOrProductIconRow, 
				0, 1, // rowspan
				3 // colspan
				);
		
		tablegridlayout.addRowSizedByCharWidth();
		
		upgradeOrProductIconRow = tablegridlayout.addGlueRow();
		tablegridlayout.placePanel(settingsPathFieldRef, upgradeOrProductIconRow, 0, 1,
				revealSettingsButtonRef != null ? 1 : 3 // colSpan
		); 
		tablegridlayout.addRowSizedByCharWidth();
		
		// The same arithmetic applies here: the reveal button spans the spacer before the settings
		// row, the settings row and the spacer after it.
		if (revealSettingsButtonRef != null) tablegridlayout.placeControl(revealSettingsButtonRef, (tablegridlayout.lastRowIndex() -2), 4, 3, 1, false, false, false, false);
		
		upgradeOrProductIconRow = tablegridlayout.addFixedRow();
		String javaRuntimeVersion = SystemProperties.getProperty("java.runtime.version");
		// java.home is shortened relative to the user's home directory before being shown next to
		// the runtime version.
		String javaHome = PathMap.withHomeDirectory().shorten(SystemProperties.getProperty("java.home"));
		String javaVersionText = (new StringBuilder()).append(javaRuntimeVersion).append(" (").append(javaHome).append(")").toString();
		tablegridlayout.placePanel(TextField.createWithText("Java Version", javaVersionText, defaultLicenseRef), upgradeOrProductIconRow, 0, 1, 3 // colSpan
		);
		

	}

	private final AppPaths2		store;
	private final UpdateState		license;
	/**
	 * Package-visible so that UpgradeConfirmTask can run it after confirmation; null means no
	 * upgrade button is created.
	 */
	final Runnable 				upgradeAction;
	private final ReportSource	settings;
	private final DateFormat	dateFormat;
}
