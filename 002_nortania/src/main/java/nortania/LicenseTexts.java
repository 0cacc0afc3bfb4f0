/*
 * Fixed English titles and descriptions for the three license choices: evaluation, purchased and
 * non-commercial use. The constructor is private, so only the shared INSTANCE exists.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class LicenseTexts
    implements LicenseTextProvider
{
    @NotNull
    public String getEvaluationTitle()
    {
        return "Free NortaNia evaluation for commercial use";
    }

    @NotNull
    public String getEvaluationDescription()
    {
        return "You may try NortaNia free of charge for 30 days.";
    }

    @NotNull
    public String getPurchasedTitle()
    {
        return "Registered user, commercial use (support)";
    }

    @NotNull
    public String getPurchasedDescription()
    {
        return "You have purchased a NortaNia license and are eligable to use NortaNia for both non-commercial and commercial purposes.";
    }

    @NotNull
    public String getNonCommercialTitle()
    {
        return "Non-commercial use only (all features, but no support)";
    }

    @NotNull
    public String getNonCommercialDescription()
    {
        return "You confirm that you will use NortaNia solely for non-commercial purposes.";
    }

    private LicenseTexts()
    {
    }

    public static final LicenseTexts INSTANCE = new LicenseTexts();
}
