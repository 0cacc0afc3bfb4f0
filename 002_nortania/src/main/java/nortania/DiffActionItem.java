/*
 * Builds an informational dialog about a license, with a license request button, an optional
 * second button and a close button. Both static factories end in the private constructor, and the
 * shorter one supplies the default close text from Messages2.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiffActionItem extends MessageDialog {

	private final String secondaryId;
	private final String primaryId;
	private final LicenseRequest handler;

	public static BaseDialog2 create(
		final String title,
		final String message,
		final String licenseKey,
		final String licenseData,
		final String buy,
		final boolean loginMail,
		final ShellProvider baseController
	) {
		return create(
			title,
			message,
			licenseKey,
			licenseData,
			buy,
			Messages2.getCloseText(),
			loginMail,
			baseController);
	}

	public static BaseDialog2 create(
		final String title,
		final String message,
		final String licenseKey,
		final String licenseData,
		final String buy,
		final String close,
		final boolean loginMail,
		final ShellProvider baseController
	) {
		return new DiffActionItem(
			INFO,
			title,
			message,
			licenseKey,
			buy,
			licenseData,
			null,
			close,
			loginMail,
			baseController);
	}

	private DiffActionItem(
		@NotNull final MessageIconSource messageType,
		@NotNull final String title,
		@NotNull final String message,
		final String licenseKey,
		@NotNull final String buy,
		@NotNull final String licenseData,
		@SuppressWarnings("SameParameterValue") @Nullable final String renew,
		@NotNull final String close,
		final boolean loginMail,
		@NotNull final ShellProvider baseController
	) {
		// Style flags: the base value 0x860 gets bit 16 added outside release builds and bit 65536
		// added when loginMail is set.
		super(
			0x860 | (DebugUtils.isRelease() ? 0 : 16) | (loginMail ? 65536 : 0),
			messageType,
			title,
			message,
			licenseKey,
			baseController);
		// Both factories pass null for renew, so this stays null and the affirmation button is not
		// created.
		secondaryId = renew;
		primaryId = close;
		handler = new LicenseRequest(licenseData, buy, title, baseController);
	}

	@Override
	protected Button createActionButton(
		@NotNull final ButtonPanel factory,
		@NotNull final MnemonicAssigner buttonBarBuilder
	) {
		// The license request button is made first and returned as the action button. The close
		// button comes last, with id -1 and no mnemonic builder.
		final Button action = createButton(handler, ButtonKind.OTHER, factory, buttonBarBuilder);
		if (secondaryId != null) {
			createButton(secondaryId, 2, ButtonKind.AFFIRMATION, factory, buttonBarBuilder);
		}
		createButton(primaryId, -1, ButtonKind.CANCEL, factory, null);
		return action;
	}
}
