/*
 * Runs on the main thread to pass a failed reply and its HTTP response to the TicketManager held
 * in the callback's extra field.
 */
package dispatch;

import app.lifts.TicketManager;

import model.JsonObject;

import okhttp3.Response;

import work.data.ResponseCallback;

/**
 * Hands a GraphQL reply with errors, or with a failed status, to its sender on the main thread.
 * Kind 23: the ticket service's reply, shown by the TicketManager that sent the query.
 */
public final class ErrorRunnable implements Runnable {
    public final ResponseCallback callback;
    public final JsonObject reply;
    public final Response response;
    public final int kind;

    public ErrorRunnable(ResponseCallback callback, JsonObject reply, Response response, int kind) {
        this.callback = callback;
        this.reply = reply;
        this.response = response;
        this.kind = kind;
    }

    /**
     * The kind is not read; callback.extra must be a TicketManager or the cast throws.
     */
    @Override
    public void run() {
        ((TicketManager) callback.extra).queryFailed(reply, response);
    }
}
