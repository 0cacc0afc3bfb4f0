/*
 * Handles the two kinds of link in the bug-report dialog: the link named "email" runs the mail
 * action, and any other link points at the owner's report file. For the file, revealing it in the
 * system file manager is preferred when available; otherwise its absolute path is copied to the
 * clipboard. Tooltips and context menus follow the same split.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.StyleSpec;

class LicenseLinkActions implements StyleSpec {
	final MailAction contactAction;
	final RevealInFinder revealOption;
	final Display display;
	final BugReportDialog owner;

	LicenseLinkActions(BugReportDialog owner, MailAction contactAction, RevealInFinder revealOption, Display display) {
		this.owner = owner;
		this.contactAction = contactAction;
		this.revealOption = revealOption;
		this.display = display;
	}

	@Override
	public void openLink(String link) {
		if (link == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// Any link text other than exactly "email" is treated as the file link.
			if (link.equals("email")) {
				this.contactAction.run();
			} else if (this.revealOption.isAvailable()) {
				this.revealOption.reveal(this.owner.reportFile);
			} else {
				GuiUtils.copyToClipboard(this.owner.reportFile.getAbsolutePath(), this.display);
			}

		}
	}

	@Override
	public String linkTooltip(String link) {
		if (link == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if ("email".equals(link)) {
			return "Open e-mail client.";
		} else {
			return this.revealOption.isAvailable() ? "Reveal bug-file in " + this.revealOption.getManagerName() + "." : "Copy file path.";
		}
	}

	/**
	 * For the e-mail link, the mail action is the default item and a copy-address item follows.
	 * For the file link, reveal is the default when available, with copy-path after it; otherwise
	 * copy-path is the only item.
	 */
	@Override
	public void showLinkMenu(String link, MenuBuilder menu, StyledText text) {
		if (link == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (menu == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if ("email".equals(link)) {
			menu.addDefaultItem(this.contactAction);
			menu.addItem(new DialogAction(this, "Copy E-Mail Address", text));
		} else {
			OpenPathAction copyPathAction = new OpenPathAction(this, "Copy File Path", text);
			if (this.revealOption.isAvailable()) {
				menu.addDefaultItem(new SyncAction3(this, "Reveal in " + this.revealOption.getManagerName()));
				menu.addItem(copyPathAction);
			} else {
				menu.addDefaultItem(copyPathAction);
			}

		}
	}
}
