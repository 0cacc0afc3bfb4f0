/*
 * Answers PopupControl's expanded query from the owning DropDownTree's item state.
 */
package com.miratra.sync.gui;

class DropDownPopupState extends PopupControl {
    final DropDownTree owner;

    DropDownPopupState(DropDownTree dropDownTree) {
        super();
        this.owner = dropDownTree;
    }

    @Override
    protected boolean isExpanded() {
        return this.owner.isPopupExpanded();
    }
}
