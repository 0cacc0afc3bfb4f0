/*
 * Warning notice published after the grace period when the license request produced no answer: an
 * empty or malformed reply, an I/O error or no license bytes to send. It states the expiry date
 * and points the user to the connection and proxy settings, or to registering an emailed license
 * file.
 */
package nortania;

import java.text.SimpleDateFormat;

import com.miratra.sync.gui.RichTextSink;
import org.jetbrains.annotations.NotNull;

class FailedUpdateNotice extends LicenseNotice
{
	final ExpiryCheck expiryCheck;
	final SimpleDateFormat dateFormat;

	FailedUpdateNotice( ExpiryCheck expiryCheck, String message, Severity2 severity, SimpleDateFormat dateFormat )
	{
		// The owner is the expiry check's updater, whose messageSink supplies the display name.
		super( expiryCheck.updater2, message, severity );
		this.expiryCheck = expiryCheck;
		this.dateFormat = dateFormat;
	}

	@Override
	public void fillContent( @NotNull RichTextSink semantics )
	{
		semantics.appendText( "Your " + owner.messageSink.getDisplayName() + " subscription license expired on " + dateFormat.format( expiryCheck.expiryDate ) + ". The automatic update failed. Please ensure you are connected to the internet and the proxy is configured correctly in the preferences. Alternatively, you may register the new license file received by email." );
	}
}
