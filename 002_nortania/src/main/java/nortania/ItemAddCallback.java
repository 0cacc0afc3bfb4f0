/*
 * Callback that puts a received item into the executor's scheduler list at a fixed index unless it
 * is already there, then selects it in the owning action's view.
 */
package nortania;

class ItemAddCallback implements Handler {
    final SyncExecutor items;
    final int index;
    final TableInsertAction owner;

    ItemAddCallback(TableInsertAction z, SyncExecutor nk1, int i) {
        this.owner = z;
        this.items = nk1;
        this.index = i;
    }

    @Override
    public void accept(Object o) {
        if (o == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // An item that is already present is not inserted again, but it is still selected
            // below.
            int _index = this.items.getScheduler().indexOf(o);
            if (_index < 0) {
                this.items.getScheduler().add(this.index, o);
            }

            this.owner.getView().select(o);
        }
    }
}
