/*
 * Result handler that calls the owning group's performCustomize when the dialog ends with OK.
 */
package nortania;

class CustomizeTask
    extends ResultHandler
{
    final AcceleratorsCustomizeGroup owner;

    CustomizeTask( final AcceleratorsCustomizeGroup owner )
    {
        this.owner = owner;
    }

    @Override
    protected void onOk()
    {
        owner.performCustomize();
    }
}
