/*
 * Callback told the hover point each time the tooltip is asked to show there.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

public interface TooltipPositionListener
{
	void setPosition( @NotNull Point screenPosition );
}
