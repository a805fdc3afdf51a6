/*
 * Wraps one callout reference, typed only as Object, in a mutable holder.
 */
package app.tasks;

/** A map callout whose title shows pressed until ScheduledRunnable's default action releases it. */
public final class CalloutHighlight {
    public Object callout;
}
