/*
 * Accessors for release metadata beyond ReleaseInfo2: dates, names, URLs, keys and build
 * directory.
 */
package nortania;

import java.util.Date;

public interface ReleaseInfo extends ReleaseInfo2
{
   Date getReleaseDate2();
   String getVersionName();
   String getDownloadUrl2();
   String getSettingsKey();
   String getProductName();
   String getId();
   String getBuildDirectory();
   Date getExpirationDate();
}
