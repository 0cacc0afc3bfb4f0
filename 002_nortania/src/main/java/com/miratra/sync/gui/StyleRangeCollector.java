/*
 * Turns the spans reported by a text parser into StyleRange objects for a StyledText and appends
 * them to a list the caller owns; for anchor lines it sets bullets directly on the widget instead.
 */
package com.miratra.sync.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

import nortania.SpanVisitor;

class StyleRangeCollector implements SpanVisitor
{
	final List/*<StyleRange>*/ ranges;
	final StyledText text;
	final StyledTextPanel owner;

	StyleRangeCollector( StyledTextPanel owner, List/*<StyleRange>*/ ranges, StyledText text )
	{
		this.owner = owner;
		this.ranges = ranges;
		this.text = text;
	}

	public void styleSpan( final int first, final int beyond, final boolean isBold, final boolean isItalic, final boolean isUnderlined )
	{
		final StyleRange styleRange = new StyleRange();
		styleRange.start = first;
		// Spans are half-open: first 4 and beyond 9 give a range starting at offset 4 with length
		// 5.
		styleRange.length = beyond - first;
		// Bold and italic combine as a bit mask, so both flags give SWT.BOLD | SWT.ITALIC.
		styleRange.fontStyle = ( isBold ? SWT.BOLD : 0 ) | ( isItalic ? SWT.ITALIC : 0 );
		styleRange.underline = isUnderlined;
		this.ranges.add( styleRange );
	}

	public void linkSpan( final int first, final int beyond, final String uri )
	{
		final StyleRange styleRange = new StyleRange();
		styleRange.start = first;
		styleRange.length = beyond - first;

		styleRange.underline = true;
		styleRange.underlineStyle = SWT.UNDERLINE_LINK;
		// The URI is kept in the range's data field, where code reading the range can find it.
		styleRange.data = uri;

		this.ranges.add( styleRange );
	}

	public void anchorSpan( int pos, int line )
	{
		// Each anchored line gets its own Bullet built from the panel's shared bullet range.
		// Wrapped continuation lines are indented by the bullet's glyph width so they line up with
		// the text after the bullet.
		this.text.setLineBullet(
			line,
			1,
			new Bullet( this.owner.bulletRange ) );
		this.text.setLineWrapIndent(
			line,
			1,
			this.owner.bulletRange.metrics.width );
	}
}
