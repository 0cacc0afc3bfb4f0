/*
 * Base for actions bound to one target object given at construction. Subclasses decide through
 * accepts whether the action may be enabled and through executeOn what it does. refresh must run
 * on the SWT thread; it stores checkTarget's result and re-evaluates the enabled state. run is
 * final and reaches executeOn after a check that depends on the build type.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

/**
 * Action operating on a fixed target object.
 */
public abstract class ObjectAction<T>
  extends ActionBase
  implements Refreshable3
{
  private static final LeveledLog log = Logging.getLogger("q.action");

  private final T target;
  private boolean applicable;

  protected abstract void executeOn(@NotNull T target);

  protected abstract boolean accepts(@NotNull T target);

  protected ObjectAction(@NotNull T target)
  {
    this.target = target;
  }

  @Override
  public void refresh()
  {
    QSwt.checkSwtThread();
    // checkTarget returns true unless a subclass overrides it, and the result stays stored until
    // the next refresh.
    applicable = checkTarget(target);

    updateEnabled();
  }

  protected boolean checkTarget(@NotNull T target)
  {
    return true;
  }

  @Override
  protected final void run()
  {
    // Non-release builds refresh an ActionGroup target and then execute. Release builds instead
    // ask accepts, and when it is false they log a warning and skip executeOn.
    if (!DebugUtils.isRelease())
    {
      if (target instanceof ActionGroup)
      {
        ((ActionGroup)target).refreshEnabled();
      }
    }
    else
    {
      if (!accepts(target))
      {
        log.warn("Action " + this + " is not applicable anymore.");
        return;
      }
    }

    executeOn(target);
  }

  @Override
  public final boolean isHiddenWhenDisabled()
  {
    // Returns the flag from the last refresh, which is false until refresh first runs.
    return applicable;
  }

  protected final @NotNull T getTarget()
  {
    return target;
  }

  @Override
  protected boolean isEnabledAllowed()
  {
    // Enablement is decided by accepts on every query, independent of the stored flag.
    return accepts(target);
  }
}
