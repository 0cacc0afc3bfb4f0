/*
 * Fixed English labels for registration actions and buttons.
 */
package nortania;

public class RegisterTexts
{
    public static String getLocalizedRegister()
    {
        // The ellipsis suffix is added through Messages2.appendEllipsis.
        return Messages2.appendEllipsis( "Register" );
    }

    public static String getEnterDataText()
    {
        return "Enter registration data.";
    }

    public static String getRegisterLabel()
    {
        return "Register";
    }

    /**
     * For example, true gives "Purchase Update" and false gives "Purchase".
     */
    public static String getPurchaseLabel( boolean isUpdate )
    {
        return isUpdate ? "Purchase Update" : "Purchase";
    }
}
