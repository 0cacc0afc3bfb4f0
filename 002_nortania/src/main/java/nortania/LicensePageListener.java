/*
 * Text source that is always enabled and returns empty text; the page it holds is not read.
 */
package nortania;

class LicensePageListener
    implements TextSource
{
    final LicensePage page;

    LicensePageListener(LicensePage gravastepprefs)
    {
        super();
        page = gravastepprefs;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public java.lang.String getText()
    {
        return "";
    }
}
