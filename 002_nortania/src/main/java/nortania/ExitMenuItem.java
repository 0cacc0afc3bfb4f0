/*
 * Menu action labelled Exit that asks the controller passed at construction to exit the
 * application; a null controller is rejected.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ExitMenuItem extends ActionBase
{
    public ExitMenuItem(@NotNull ApplicationController controller)
    {
        super();
        if(controller == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        else
        {
            this.controller = controller;
            setName("Exit");
            setToolTip("Exit NortaNia");
            return;
        }
    }

    @Override
    protected void run()
    {
        controller.exit();
    }

    @NotNull
    private final ApplicationController controller;
}
