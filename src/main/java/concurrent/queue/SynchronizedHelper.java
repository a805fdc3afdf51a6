/*
 * Carries out the same ApiCallback operations with plain field writes and a lock on the
 * PendingValue, in place of atomic updaters.
 */
package concurrent.queue;

import support.ApiCallback;

@SuppressWarnings("rawtypes")
public final class SynchronizedHelper extends ApiCallback {
	@Override
	public final void setThread(Waiter waiter, Thread thread) {
		waiter.thread = thread;
	}

	@Override
	public final void setNext(Waiter waiter, Waiter next) {
		waiter.next = next;
	}

	@Override
	public final boolean casNext(PendingValue future, Waiter expect, Waiter update) {
		// Holding the future's monitor makes the compare and the write a single step for every
		// other caller that also locks it.
		synchronized (future) {
			if (future.waiters != expect) {
				return false;
			}

			future.waiters = update;
		}

		return true;
	}

	@Override
	public final boolean casValue(PendingValue future, Object expect, Object update) {
		synchronized (future) {
			if (future.value != expect) {
				return false;
			}

			future.value = update;
		}

		return true;
	}

	@Override
	public final boolean casChild(PendingValue future, ChildNode expect, ChildNode update) {
		synchronized (future) {
			if (future.child != expect) {
				return false;
			}

			future.child = update;
		}

		return true;
	}
}
