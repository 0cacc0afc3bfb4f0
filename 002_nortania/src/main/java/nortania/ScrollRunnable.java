package nortania;

/**
 * Carries the copy range found by ViewMenuItem and passes a ScrollCallback to the owner's
 * dispatcher together with the reverse flag.
 */
class ScrollRunnable implements Runnable {
	final int[] segment;
	final int from;
	final int to;
	final ViewMenuItem owner;

	ScrollRunnable(ViewMenuItem owner, int[] segment, int from, int to) {
		this.owner = owner;
		this.segment = segment;
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		owner.strategy.execute(((ViewMenuItem) owner).reverse, new ScrollCallback(this));
	}
}
