/*
 * CompareView that can also hand out its FocusPolicyOwner panel.
 */
package nortania;

public interface HasPanelSource extends CompareView {

    FocusPolicyOwner getPanel();
}
