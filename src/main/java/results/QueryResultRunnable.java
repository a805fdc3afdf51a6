/*
 * Carries a GraphQL reply from the network thread to the main thread. There it delivers only the
 * data part, with the query text, to the TicketManager held in the callback's extra field.
 */
package results;

import app.lifts.TicketManager;

import model.JsonObject;

import okhttp3.Response;

import work.data.ResponseCallback;

/**
 * Hands a GraphQL reply without errors to its sender on the main thread. Kind 2: the ticket
 * service's reply, whose data goes to the TicketManager that sent the query.
 */
public final class QueryResultRunnable implements Runnable {
    public final ResponseCallback callback;
    public final String query;
    public final JsonObject reply;
    public final JsonObject data;
    public final Response response;
    public final int kind;

    public QueryResultRunnable(ResponseCallback callback, String query, JsonObject reply, JsonObject data, Response response, int kind) {
        this.callback = callback;
        this.query = query;
        this.reply = reply;
        this.data = data;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((TicketManager) callback.extra).queryResult(query, data);
    }
}
