/*
 * Keeps one SWT tool item in step with its action: each change notification names an attribute,
 * and the matching widget property is copied again from the action.
 */
package nortania;

import org.eclipse.swt.widgets.ToolItem;

final class ToolItemUpdater implements ActionEventListener {

        final ToolItem item;
        final ActionBase action;
        
        ToolItemUpdater(final ToolItem item, final ActionBase action) {
            
            this.item = item;
            this.action = action;
        }

        @Override
        public void onAction(final String attribute) {
            
            if (attribute == null) {
                throw new IllegalArgumentException("attribute");
            }

            // Events for a disposed item are ignored, since setting properties on a disposed SWT
            // widget throws.
            if (item.isDisposed()) {
                return;
            }
            
            if ("Enabled".equals(attribute)) {
                item.setEnabled(action.isEnabled());
            }
            else if ("Selected".equals(attribute)) {
                item.setSelection(action.isSelected());
            }
            else if ("ToolTip".equals(attribute) || "Keystroke".equals(attribute)) {
                // Both tooltip and keystroke changes refresh the full tooltip text.
                item.setToolTipText(action.getFullToolTip());
            }
            else if ("icon".equals(attribute)) {
                // Unlike the other attribute names this one is lowercase; any unmatched attribute
                // leaves the item unchanged.
                item.setImage(action.getIcon());
                item.setDisabledImage(action.getPlatformIcon());
            }
            else if ("IconText".equals(attribute)) {
                item.setText(action.getIconText());
            }
        }
    }
