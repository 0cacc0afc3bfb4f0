/*
 * Table column titled with the profile-manager name label; each cell's text is the Project's name,
 * and getText casts its argument to Project and rejects null.
 */
package nortania;

public final class ProfileLabelProvider
    extends AbstractColumn  {

    public ProfileLabelProvider() {
        super(ProfileManagerTexts.getNameLabel());
    }


    public String getLabel(final Project project) {
        if (project == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return project.getName();
    }


    @Override
    public String getText(final Object profile) {
        return getLabel((Project)profile);
    }
}
