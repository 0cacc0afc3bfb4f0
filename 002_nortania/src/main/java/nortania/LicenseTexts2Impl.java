package nortania;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The links of the licence dialogs and reminders to the vendor's web shop: {@link #lookup} gives the page for a
 * topic ("setup", "register", "evaluationReminder", "free-updates-expired", ...), {@link #getEdition} the label
 * of such a link, {@link #isEnabled} whether the shop is offered at all (else the texts point to the sales contact).
 */
public final class LicenseTexts2Impl implements LicenseTexts2 {
	private static final String SHOP_URL = "http://www.vendor.example/nortania/purchase";

	private final boolean shopEnabled;

	public LicenseTexts2Impl(boolean shopEnabled) {
		this.shopEnabled = shopEnabled;
	}

	@Nullable
	@Override
	public String lookup(@NotNull String key, @Nullable String defaultValue) {
		if (!shopEnabled) {
			return defaultValue;
		}
		StringBuilder url = new StringBuilder(SHOP_URL);
		url.append("?referrer=program&topic=").append(encode(key));
		if (defaultValue != null) {
			url.append("&detail=").append(encode(defaultValue));
		}
		return url.toString();
	}

	@NotNull
	@Override
	public String getEdition() {
		return RegisterTexts.getPurchaseLabel(false);
	}

	@Override
	public boolean isEnabled() {
		return shopEnabled;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new BugException(e);
		}
	}
}
