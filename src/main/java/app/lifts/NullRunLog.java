/*
 * Leaves every DailyRunLog callback empty, so flush calls, saved-log data and deletion events are
 * all dropped; a static field holds a shared instance.
 */
package app.lifts;

import model.JsonArray;

/**
 * A run log whose callbacks do nothing.
 */
public final class NullRunLog extends DailyRunLog {

    public static NullRunLog instance;

    @Override
    public final void flush() {

    }

    @Override
    public final void onData(JsonArray logEntries, String trackEntry) {

    }

    @Override
    public final void onEvent(String s) {

    }
}
