/*
 * Toolbar item that stands for one action identifier: visit passes the identifier to visitAction,
 * and save and load store it under the key "id".
 */
package nortania;

final class ActionItem implements ToolbarItem {

    /**
     * Leaves action null, so load must fill it before visit, toString or save use it.
     */
    private ActionItem() {
    }
    
    public ActionItem(final IdentifierValue action) {
        
        if (action == null) {
            throw new IllegalArgumentException("action");
        }

        this.action = action;
    }

    @Override
    public void visit(final MenuItemVisitor visitor) {
        visitor.visitAction(action);
    }

    @Override
    public String toString() {
        return action.toString();
    }

    @Override
    public void save(final SettingsWriter out) {
      
        if (out == null) {
            throw new IllegalArgumentException("out");
        }

        action.writeTo("id", out);
    }

    @Override
    public void load(final SettingsReader in) throws ConfigException {
     
        if (in == null) {
            throw new IllegalArgumentException("in");
        }

        action = IdentifierValue.read("id", in);
    }

    private IdentifierValue action;
}
