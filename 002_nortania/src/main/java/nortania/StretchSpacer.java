/*
 * Toolbar spacer whose stretching flag is passed to visitFlag and saved under the key
 * "stretching".
 */
package nortania;

final class StretchSpacer implements ToolbarItem {

    /**
     * Leaves stretching false until load runs.
     */
    private StretchSpacer() {
    }

    public StretchSpacer(final boolean stretching) {
        this.stretching = stretching;
    }

    @Override
    public void visit(final MenuItemVisitor visitor) {
        // The visitor decides what the flag means; ActionBinding turns it into a spacer on its
        // target.
        visitor.visitFlag(stretching);
    }
    
    @Override
    public String toString() {
        return stretching ? "<-->" : "|";
	}
    
    @Override
    public void save(final SettingsWriter out) {
        
        if (out == null) {
            throw new IllegalArgumentException("out");
        }

        out.setBoolean("stretching", stretching);
    }

    @Override
    public void load(final SettingsReader in) throws ConfigException {
        
        if (in == null) {
            throw new IllegalArgumentException("in");
        }

        // The second argument, false, is the value used when no setting is present, giving a fixed
        // spacer.
        stretching = in.getBoolean("stretching", false);
    }
    
    private boolean stretching;
}
