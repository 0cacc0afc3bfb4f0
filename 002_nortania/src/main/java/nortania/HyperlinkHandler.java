/*
 * Link handling for styled text: a link opens through BrowserLauncher, its tooltip is the URL
 * itself, and its context menu offers opening and copying. Each method rejects null arguments
 * before acting.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.StyleSpec;
import org.eclipse.swt.custom.StyledText;

public class HyperlinkHandler implements StyleSpec {
	public HyperlinkHandler() {
	}

	@Override
	public void openLink(final String url) {
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			BrowserLauncher.browse(url);
		}
	}

	@Override
	public String linkTooltip(final String url) {
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			return url;
		}
	}

	@Override
	public void showLinkMenu(final String url, final MenuBuilder builder, final StyledText text) {
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (builder == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			// Adds "Open in Browser" first, then "Copy URL", which also receives the StyledText.
			builder.addItem(new CommandAction(this, Messages2.appendEllipsis("Open in Browser"), url));
			builder.addItem(new ClipboardCopyAction(this, "Copy URL", url, text));
		}
	}
}
