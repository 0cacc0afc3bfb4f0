/*
 * Builds a grouped proxy form and moves values between it and the proxy settings. createControl
 * must run first, because configure, setup, verify and updateEnablement all use the widgets it
 * creates. Each radio button and the authentication box re-run updateEnablement on selection, so
 * host, port and credential fields can only be edited for the given proxy. verify keeps the
 * entered password in a field, and authenticate passes it on later.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * The proxy form: no proxy, an auto-detected proxy, or the given proxy host and port, optionally with
 * user name and password. setup() fills it, verify() checks it and writes it to the settings (no proxy
 * means: no auto-detection and no host), authenticate() hands the entered password to the credentials.
 * With focusPassword the password field gets the focus when shown (a proxy has asked for it).
 */
public final class Controller {
	private final String title;
	private final boolean focusPassword;

	private Button noProxyButton;
	private Button autoDetectButton;
	private Button followingProxyButton;
	private Label hostLabel;
	private Text hostText;
	private Label portLabel;
	private Spinner portSpinner;
	private Button authenticationButton;
	private Label userLabel;
	private Text userText;
	private Label passwordLabel;
	private Text passwordText;
	/**
	 * Password taken by the last successful verify; it is null before any verify or when
	 * authentication is off.
	 */
	private String password;

	public Controller(@NotNull String title, boolean focusPassword) {
		this.title = title;
		this.focusPassword = focusPassword;
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(2, false));

		noProxyButton = createRadioButton(group, Messages2.getNoProxyText());
		autoDetectButton = createRadioButton(group, Messages2.getAutoDetectText());
		followingProxyButton = createRadioButton(group, Messages2.getFollowingProxyText());
		hostLabel = createLabel(group, Messages2.getHostText());
		hostText = createText(group, SWT.BORDER);
		portLabel = createLabel(group, Messages2.getPortText());
		portSpinner = new Spinner(group, SWT.BORDER);
		// Selection 3128, range 1 to 65535, no decimal digits, step 1, page step 100.
		portSpinner.setValues(3128, 1, 65535, 0, 1, 100);
		authenticationButton = new Button(group, SWT.CHECK);
		authenticationButton.setText(Messages2.getAuthRequiredText());
		authenticationButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		authenticationButton.addListener(SWT.Selection, event -> updateEnablement());
		userLabel = createLabel(group, Messages2.getUsernameText());
		userText = createText(group, SWT.BORDER);
		passwordLabel = createLabel(group, Messages2.getPasswordText());
		passwordText = createText(group, SWT.BORDER | SWT.PASSWORD);
		// No radio is selected yet at this point, so host, port and all credential fields start
		// out disabled.
		updateEnablement();
		return group;
	}

	/**
	 * Only valid after createControl, since the widgets are null until then.
	 */
	public void configure(@NotNull MnemonicAssigner assigner) {
		assigner.addButton(noProxyButton);
		assigner.addButton(autoDetectButton);
		assigner.addButton(followingProxyButton);
		assigner.addLabel(hostLabel);
		assigner.addLabel(portLabel);
		assigner.addButton(authenticationButton);
		assigner.addLabel(userLabel);
		assigner.addLabel(passwordLabel);
	}

	public void setup(@NotNull ProxySettings settings, @NotNull ProxyCredentials credentials) {
		final String host = settings.getHost();
		// Auto-detect wins over a stored host: autoDetect true with a host selects only
		// auto-detect, and autoDetect false with a null host selects no proxy.
		autoDetectButton.setSelection(settings.isAutoDetect());
		followingProxyButton.setSelection(!settings.isAutoDetect() && host != null);
		noProxyButton.setSelection(!settings.isAutoDetect() && host == null);
		hostText.setText(StringUtils.nullToEmpty(host));
		portSpinner.setSelection(settings.getPort());
		authenticationButton.setSelection(settings.getUser() != null);
		userText.setText(StringUtils.nullToEmpty(settings.getUser()));
		String stored = "";
		// The stored password is read only when the credentials can prompt; a failing read leaves
		// the field empty instead of aborting the form.
		if (credentials.canPrompt()) {
			try {
				stored = credentials.getPassword();
			}
			catch (ProxyAuthException e) {
				stored = "";
			}
		}
		passwordText.setText(stored);
		updateEnablement();
		// The password field is enabled only for the given proxy with authentication, so the focus
		// is never moved to a disabled field.
		if (focusPassword && passwordText.isEnabled()) {
			passwordText.setFocus();
		}
	}

	/**
	 * Writes the form to the settings; for the given proxy an empty host, or an empty user name when
	 * the proxy requires authentication, is refused.
	 */
	public void verify(@NotNull ProxySettings settings) throws ReportableException {
		final boolean following = followingProxyButton.getSelection();
		final boolean authentication = following && authenticationButton.getSelection();
		final String host = hostText.getText().trim();
		final String user = userText.getText().trim();
		// Both checks run before any setter, so a refused form leaves the settings unchanged.
		if (following && host.length() == 0) {
			throw new ReportableException(null, Messages2.getInvalidHostWarning());
		}
		if (authentication && user.length() == 0) {
			throw new ReportableException(null, Messages2.getEmptyUsernameWarning());
		}
		// The port is written even when the given proxy is not chosen; host and user become null
		// unless their option is selected.
		settings.setAutoDetect(autoDetectButton.getSelection());
		settings.setHost(following ? host : null);
		settings.setPort(portSpinner.getSelection());
		settings.setUser(authentication ? user : null);
		password = authentication ? passwordText.getText() : null;
	}

	/**
	 * Uses the password from the last verify, so verify must run first; before that, null is
	 * passed.
	 */
	public void authenticate(@NotNull ProxyCredentials credentials, @NotNull Runnable runnable) {
		credentials.runAuthenticated(password, runnable);
	}

	/**
	 * The authentication box is enabled only for the given proxy, and the user and password fields
	 * need both options; with the box checked but auto-detect selected, all of them are disabled.
	 */
	private void updateEnablement() {
		final boolean following = followingProxyButton.getSelection();
		final boolean authentication = following && authenticationButton.getSelection();
		hostText.setEnabled(following);
		portSpinner.setEnabled(following);
		authenticationButton.setEnabled(following);
		userText.setEnabled(authentication);
		passwordText.setEnabled(authentication);
	}

	private Button createRadioButton(Composite parent, String text) {
		final Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		// Radio buttons span both grid columns; SWT keeps radios in one composite exclusive, and
		// the listener fires for the button losing the selection as well as the one gaining it.
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button.addListener(SWT.Selection, event -> updateEnablement());
		return button;
	}

	private static Label createLabel(Composite parent, String text) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	private static Text createText(Composite parent, int style) {
		final Text text = new Text(parent, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}
}
