package concurrent.queue;

public final class Waiter {
	public static final Waiter SENTINEL = new Waiter(0);
	public volatile Thread thread;
	public volatile Waiter next;

	/**
	 * Records the constructing thread, so create it on the waiting thread.
	 */
	public Waiter() {
		PendingValue.helper.setThread(this, Thread.currentThread());
	}

	// Creates a waiter without a thread, used only for the sentinel
	public Waiter(int unused) {
	}
}
