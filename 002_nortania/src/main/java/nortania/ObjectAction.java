package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

/**
 * Action operating on a fixed target object.
 */
public abstract class ObjectAction
  extends ActionBase
  implements Refreshable3
{
  private static final LeveledLog log = Logging.getLogger("q.action");

  private final Object target;
  private boolean applicable;

  protected abstract void executeOn(@NotNull Object target);

  protected abstract boolean accepts(@NotNull Object target);

  protected ObjectAction(@NotNull Object target)
  {
    this.target = target;
  }

  @Override
  public void refresh()
  {
    QSwt.checkSwtThread();
    applicable = checkTarget(target);

    updateEnabled();
  }

  protected boolean checkTarget(@NotNull Object target)
  {
    return true;
  }

  @Override
  protected final void run()
  {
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
    return applicable;
  }

  protected final @NotNull Object getTarget()
  {
    return target;
  }

  @Override
  protected boolean isEnabledAllowed()
  {
    return accepts(target);
  }
}
