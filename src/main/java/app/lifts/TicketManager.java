/*
 * Keeps the saved lift tickets in memory and in the preferences, and keeps them current through
 * one GraphQL endpoint. redeemTicket2 and refreshTickets both go through sendQuery, which sends
 * the query text with its variables and hands the same payload to ResponseCallback. When the reply
 * arrives, queryResult tells the two apart by comparing that query text with its constants. Both
 * paths merge tickets by code through storeTicket, save the whole list and broadcast
 * TicketInfo.UPDATE_ACTION. The list is loaded only once, in the constructor, from the same
 * "tickets" preference that saveTickets writes.
 */
package app.lifts;

import android.content.IntentFilter;

import com.welriria.app.TappedApp;

import app.tasks.AppStateReceiver;

import java.util.ArrayList;

import mapview.TicketInfo;

import model.JsonArray;
import model.JsonObject;
import model.StringValue;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import work.data.ResponseCallback;

/**
 * The lift tickets saved on this device. A ticket code entered is looked up on the ticket
 * service's GraphQL endpoint and the ticket found is added to the list; the saved tickets are
 * queried again to refresh their status. The list is kept in the preferences and saved when the
 * app goes to the background. Replies come back through ResponseCallback, which posts
 * QueryResultRunnable (data) or ErrorRunnable (errors) to the main thread.
 */
public final class TicketManager {
    private static final String graphqlUrl = "https://tickets.skiapp.example/api/v1/graphql";
    /**
     * Both queries ask for the same fields, so a redeemed ticket and a refreshed ticket carry the
     * same data into TicketInfo.
     */
    private static final String ticketFields =
            "ticketCode mediaSerialNumber productVariantLabel accessRule { allowedVisit } status daysUsed owner";
    /** Looks up one ticket by the code printed on it. */
    private static final String redeemQuery =
            "query Ticket($ticketCode: String!) { ticket(ticketCode: $ticketCode) { " + ticketFields + " } }";
    /** Looks up the saved tickets again, for their current status and days used. */
    private static final String refreshQuery =
            "query Tickets($ticketCodes: [String!]!) { tickets(ticketCodes: $ticketCodes) { " + ticketFields + " } }";
    private static final MediaType jsonType = MediaType.get("application/json; charset=utf-8");

    /**
     * Made by getInstance on first use and shared afterwards.
     */
    public static TicketManager instance;

    public final ArrayList<TicketInfo> tickets = new ArrayList<>();
    /** The ticket list's page settings and the "info" HTML shown while no ticket is saved. */
    public JsonObject ticketsStore;

    public static TicketManager getInstance() {
        if (instance == null) {
            instance = new TicketManager();
        }
        return instance;
    }

    public TicketManager() {
        ticketsStore = (JsonObject) AppUtils.readPlist(null, "Tickets");
        if (ticketsStore == null) {
            ticketsStore = new JsonObject();
        }
        // Each saved object is rebuilt into a TicketInfo with the same constructor used for the
        // service's reply.
        JsonArray saved = (JsonArray) PreferenceStore.getPlist("tickets");
        if (saved != null) {
            for (JsonObject ticket : saved.getObjects()) {
                tickets.add(new TicketInfo(ticket));
            }
        }
        // Registered on the app's own broadcast manager, so only an in-app broadcast of exactly
        // ".appToBackground" reaches it.
        AppStateReceiver receiver = new AppStateReceiver(this, 21);
        TappedApp.broadcastManager.registerReceiver(receiver, new IntentFilter(".appToBackground"));
    }

    /** Looks up the ticket with this code; the ticket found is added to the list. */
    public void redeemTicket2(String ticketCode) {
        JsonObject variables = new JsonObject();
        // JsonObject.put takes the value first and the key second, as throughout this code.
        variables.put(ticketCode, "ticketCode");
        sendQuery(redeemQuery, variables);
    }

    /** Queries the saved tickets again; with none saved the list is only told it is current. */
    public void refreshTickets() {
        if (tickets.isEmpty()) {
            // Nothing is sent, but the broadcast still goes out so listeners get their update.
            TappedApp.broadcast(TicketInfo.UPDATE_ACTION);
            return;
        }
        JsonArray codes = new JsonArray();
        for (TicketInfo ticket : tickets) {
            codes.add(new StringValue(ticket.ticketCode));
        }
        JsonObject variables = new JsonObject();
        variables.put(codes, "ticketCodes");
        sendQuery(refreshQuery, variables);
    }

    /** POSTs {query, variables}; the query is kept as the callback's payload to sort the reply. */
    private void sendQuery(String query, JsonObject variables) {
        JsonObject payload = new JsonObject();
        payload.put(query, "query");
        payload.put(variables, "variables");
        Request request = new Request.Builder()
                .url(graphqlUrl)
                .post(RequestBody.create(payload.toJsonString(), jsonType))
                .build();
        // Any mode but 20 (the Dwell API's) makes ResponseCallback handle a GraphQL reply.
        FeedLoader.enqueue(request, new ResponseCallback(this, payload, 21));
    }

    /**
     * The data of a reply without errors: a redeemed ticket is added (or replaces the saved one
     * with its code), refreshed tickets replace the saved ones with their codes.
     */
    public void queryResult(String query, JsonObject data) {
        // Matched by string equality with the payload's query; a reply to neither query skips both
        // branches but is still saved and broadcast.
        if (redeemQuery.equals(query)) {
            JsonObject ticket = (JsonObject) data.get("ticket");
            // A null ticket returns before saving and broadcasting, so only the warning dialog
            // reacts.
            if (ticket == null) {
                TappedApp.showWarningDialog("Ticket Not Found", "No ticket has this code. Please check the code and try again.");
                return;
            }
            storeTicket(new TicketInfo(ticket));
        } else if (refreshQuery.equals(query)) {
            JsonArray found = (JsonArray) data.get("tickets");
            // Tickets missing from the refreshed reply stay in the list unchanged; returned
            // tickets not yet saved are appended.
            if (found != null) {
                for (JsonObject ticket : found.getObjects()) {
                    storeTicket(new TicketInfo(ticket));
                }
            }
        }
        saveTickets();
        TappedApp.broadcast(TicketInfo.UPDATE_ACTION);
    }

    /** A reply with errors or a failed status: the first error's message is shown. */
    public void queryFailed(JsonObject reply, Response response) {
        JsonArray errors = reply != null ? (JsonArray) reply.get("errors") : null;
        JsonObject error = errors != null ? (JsonObject) errors.first() : null;
        String message = error != null ? error.getString("message") : null;
        // Without a message in errors, the status code is shown instead; for example, 503 gives
        // "The ticket service answered 503."
        if (message == null) {
            message = String.format("The ticket service answered %d.", response.code());
        }
        TappedApp.showWarningDialog("Ticket Error", message);
        // Broadcast after failures too, so the list screen gets its update either way.
        TappedApp.broadcast(TicketInfo.UPDATE_ACTION);
    }

    private void storeTicket(TicketInfo ticket) {
        for (int i = 0; i < tickets.size(); i++) {
            // Codes match ignoring case, and the replacement keeps the ticket's position; for
            // example, a reply for "AB12" replaces a saved "ab12".
            if (tickets.get(i).ticketCode.equalsIgnoreCase(ticket.ticketCode)) {
                tickets.set(i, ticket);
                return;
            }
        }
        tickets.add(ticket);
    }

    /** Keeps the list in the preferences, each ticket with the fields the service gave. */
    public void saveTickets() {
        JsonArray saved = new JsonArray();
        for (TicketInfo ticket : tickets) {
            JsonObject fields = new JsonObject();
            // The keys are the service's field names, so the constructor can rebuild each
            // TicketInfo from what is saved here.
            fields.put(ticket.ticketCode, "ticketCode");
            fields.put(ticket.mediaSerialNumber, "mediaSerialNumber");
            fields.put(ticket.variantLabel, "productVariantLabel");
            fields.put(ticket.accessRule, "accessRule");
            fields.put(ticket.status, "status");
            fields.put(ticket.daysUsed, "daysUsed");
            fields.put(ticket.owner, "owner");
            saved.add(fields);
        }
        PreferenceStore.putPlist(saved, "tickets");
    }
}
