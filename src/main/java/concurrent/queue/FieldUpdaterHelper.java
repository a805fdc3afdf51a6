/*
 * Carries out the ApiCallback operations on Waiter and PendingValue through the five
 * AtomicReferenceFieldUpdater instances given to the constructor. The two setters use ordered lazy
 * writes. Each of the three compare-and-set methods loops on one updater until it either succeeds
 * or sees a different value in the field. Which field each method touches depends only on the
 * order of the constructor arguments.
 */
package concurrent.queue;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import support.ApiCallback;

@SuppressWarnings("rawtypes")
public final class FieldUpdaterHelper extends ApiCallback {
	public final AtomicReferenceFieldUpdater threadUpdater;
	public final AtomicReferenceFieldUpdater nextUpdater;
	public final AtomicReferenceFieldUpdater childUpdater;
	public final AtomicReferenceFieldUpdater casUpdater;
	public final AtomicReferenceFieldUpdater valueUpdater;

	public FieldUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater,
			AtomicReferenceFieldUpdater childUpdater, AtomicReferenceFieldUpdater casUpdater,
			AtomicReferenceFieldUpdater valueUpdater) {
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.childUpdater = childUpdater;
		this.casUpdater = casUpdater;
		this.valueUpdater = valueUpdater;
	}

	@Override
	public final void setThread(Waiter waiter, Thread thread) {
		// lazySet is an ordered store without a full fence, so it costs less than a volatile
		// write.
		this.threadUpdater.lazySet(waiter, thread);
	}

	@Override
	public final void setNext(Waiter waiter, Waiter next) {
		this.nextUpdater.lazySet(waiter, next);
	}

	// Retries while the compare-and-set fails spuriously but the field still holds the expected value
	@Override
	public final boolean casNext(PendingValue future, Waiter expect, Waiter update) {
		AtomicReferenceFieldUpdater updater;
		do {
			// casNext works through the updater stored in childUpdater, and casChild works through
			// casUpdater; false means the field now holds something other than expect, for example
			// because another thread changed it first.
			if ((updater = this.childUpdater).compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}

	@Override
	public final boolean casValue(PendingValue future, Object expect, Object update) {
		AtomicReferenceFieldUpdater updater;
		do {
			// Returns false as soon as the field no longer holds expect, so the caller can re-read
			// the field and try again.
			if ((updater = this.valueUpdater).compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}

	@Override
	public final boolean casChild(PendingValue future, ChildNode expect, ChildNode update) {
		AtomicReferenceFieldUpdater updater;
		do {
			// On success the field goes straight from expect to update, and no other state
			// changes.
			if ((updater = this.casUpdater).compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}
}
