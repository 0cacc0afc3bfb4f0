/*
 * RichTextSink that forwards every call unchanged to a wrapped sink, adding only null checks on
 * the string arguments of appendBold and appendLink. AbstractTextColumn.buildRichText hands it to
 * subclass code in place of the caller's sink, after setting the mark colour on that sink.
 */
package nortania;

import com.miratra.sync.gui.RgbColor;
import com.miratra.sync.gui.RichTextSink;

import org.jetbrains.annotations.NotNull;

final class DelegatingCellSink implements RichTextSink {

	private final RichTextSink delegate;

	public DelegatingCellSink(final RichTextSink delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setBold(final boolean bold) {
		this.delegate.setBold(bold);
	}

	@Override
	public void setItalic(final boolean italic) {
		this.delegate.setItalic(italic);
	}

	@Override
	public void setUnderline(final boolean underline) {
		this.delegate.setUnderline(underline);
	}

	@Override
	public void setStyle(final RgbColor color) {
		// This passes straight through, so a subclass can override the mark colour that
		// buildRichText set on the wrapped sink.
		this.delegate.setStyle(color);
	}

	@Override
	public void appendText(final String text) {
		this.delegate.appendText(text);
	}

	@Override
	public void appendLines(final int count) {
		this.delegate.appendLines(count);
	}

	@Override
	public void appendBold(@NotNull final String text) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.delegate.appendBold(text);
	}

	@Override
	public void appendLink(@NotNull final String caption, @NotNull final String href) {
		if (caption == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (href == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.delegate.appendLink(caption, href);
	}

	@Override
	public void markBullet(final Boolean added) {
		this.delegate.markBullet(added);
	}

}
