/*
 * Holds the fixed English strings for the license setup and license dialogs. Most of them include
 * the product name from AppPaths.
 */
package nortania;

public final class LicenseTexts3
{
    /**
     * For INVALID, with product name X, the result is "Welcome to X! The registered license file
     * is invalid. Please register the purchased license and accept the license agreement.".
     */
    public static String getWelcomeMessage( LicenseType licenseType )
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "Welcome to " );
        stringBuilder.append( AppPaths.getName() );
        stringBuilder.append( "! " );
        if ( licenseType == LicenseType.EXPIRED )
        {
            stringBuilder.append( "The registered license file has expired." );
        }
        else if ( licenseType == LicenseType.SUBSCRIPTION_ENDED )
        {
            stringBuilder.append( "Your evaluation period expired." );
        }
        else if ( licenseType == LicenseType.INVALID )
        {
            stringBuilder.append( "The registered license file is invalid." );
        }
        else
        {
            stringBuilder.append( "Select Please read the following license agreement carefully. You need to accept it to continue." );
            return stringBuilder.toString();
        }
        stringBuilder.append( " Please register the purchased license and accept the license agreement." );
        return stringBuilder.toString();
    }

    public static String getAgreementPrefix()
    {
        return "I understand and agree to all terms and conditions of the";
    }

    public static String getAgreementLink()
    {
        return "<a href=\"dummy\">license agreement</a>";
    }

    public static String getExitLabel()
    {
        return "Exit";
    }

    public static String getLicenseFileLabel()
    {
        return "License File";
    }

    public static String getSetupTitle()
    {
        return "Set Up " + AppPaths.getName();
    }

    public static String getOpenBrowserLabel()
    {
        return "Open Browser";
    }

    /**
     * registerOnly wins over evaluationExpired: (true, true) gives "register", and (true, false)
     * gives "evaluationExpiredSetup".
     */
    public static String getSetupAction( boolean evaluationExpired, boolean registerOnly )
    {
        if ( registerOnly )
        {
            return "register";
        }
        return evaluationExpired ? "evaluationExpiredSetup" : "setup";
    }

    public static String getLicenseTitle()
    {
        return AppPaths.getName() + " License";
    }
}
