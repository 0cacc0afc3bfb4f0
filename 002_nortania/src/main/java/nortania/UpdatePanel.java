/*
 * A settings page wrapped around a Controller that the constructor builds from the title argument.
 * Its control is a panel with a label above the controller's own control. Configuration, setup,
 * verification and authentication calls are forwarded to the controller.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class UpdatePanel
   implements PageContent
{
   private final String title;

   private final int index;
   private final Controller controller;

   public UpdatePanel(final String title, final String messageKey, final int index)
   {
      // The label text comes from messageKey; title goes only to the Controller.
      this.title = messageKey;
      this.index = index;

      controller = new Controller(title, false);
   }

   @Override
   public String getTitle()
   {
      // The page title is a fixed message, not the stored field.
      return Messages2.getProxySettingsTitle();
   }

   @Override
   public @NotNull Control createControl(@NotNull final Composite composite)
   {
      final Composite panel = WidgetFactory.createPanel(composite);

      final Control control = controller.createControl(panel);

      // label in the first row, the controller's control in the third
      final TableGridLayout layout = TableGridLayout.create(panel);
      layout.addFillColumn();
      layout.addFixedRow();
      layout.addRowSizedByCharHeight();
      layout.addFixedRow();

      layout.placeControl(
         ControlFactory.createLabel(
            title,
            QSwt.getResources().getSystemFont(),
            index,
            panel),
         0, 0);

      layout.placeControl(control, 2, 0);

      return panel;
   }

   @Override
   public void configure(@NotNull final MnemonicAssigner assigner)
   {
      controller.configure(assigner);
   }

   public void addEntry(final ProxySettings settings, final ProxyCredentials credentials)
   {
      controller.setup(settings, credentials);
   }

   public void removeEntry(final ProxySettings settings)
      throws ReportableException
   {
      // removeEntry only forwards to verify and passes on any ReportableException it throws.
      controller.verify(settings);
   }

   public void runWithRequest(final ProxyCredentials request, final Runnable runnable)
   {
      controller.authenticate(request, runnable);
   }
}
