/*
 * Background color settings extended with a conflict color, which is stored under the
 * "backgroundConflict" key after the parent's values.
 */
package nortania;

import com.miratra.sync.gui.RgbColor;
import org.jetbrains.annotations.NotNull;

public final class ConflictColorSettings
    extends ChangeBackgroundSettings
{
    private RgbColor conflictColor;

    public RgbColor getConflictColor()
    {
        // Supplies a light red default (255, 170, 170) while the field is null, including after a
        // load that found no stored value.
        if ( conflictColor == null )
        {
            conflictColor = new RgbColor( 255, 170, 170 );
        }
        return conflictColor;
    }

    public void setConflictColor( final RgbColor conflictColor )
    {
        this.conflictColor = conflictColor;
    }

    @Override
    public void save( @NotNull final SettingsWriter writer )
    {
        // The parent's values are handled first in both save and load, so both keep the same
        // order.
        super.save( writer );
        RgbColor.write( writer, "backgroundConflict", conflictColor );
    }

    @Override
    public void load( @NotNull final SettingsReader reader ) throws ConfigException
    {
        super.load( reader );
        // The null default leaves the field empty when the key is missing, and the getter then
        // supplies its default.
        conflictColor = RgbColor.read( reader, "backgroundConflict", null );
    }
}
