/*
 * Warning notice published after the grace period when the server's reply held no usable
 * replacement license. Its text gives the expiry date and the free-updates-until date, after which
 * the product stops working, both formatted with the supplied pattern.
 */
package nortania;

import java.text.SimpleDateFormat;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class ExpiredRenewalNotice extends LicenseNotice
{
	final ExpiryCheck expiryCheck;
	final SimpleDateFormat dateFormat;

	ExpiredRenewalNotice( ExpiryCheck expiryCheck, String message, Severity2 severity, SimpleDateFormat dateFormat )
	{
		// The notice belongs to the expiry check's updater, so owner.messageSink supplies the
		// display name used in the text.
		super( expiryCheck.updater2, message, severity );
		this.expiryCheck = expiryCheck;
		this.dateFormat = dateFormat;
	}

	@Override
	public void fillContent( @NotNull RichTextSink semantics )
	{
		semantics.appendText( "Your " + owner.messageSink.getDisplayName() + " subscription license expired on " + dateFormat.format( expiryCheck.expiryDate ) + ". Please renew your license, otherwise " + owner.messageSink.getDisplayName() + " will stop working on " + dateFormat.format( expiryCheck.license.getFreeUpdatesUntil() ) + "." );
	}
}
