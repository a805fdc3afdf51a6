/*
 * A plain holder of three strings that other code fills and reads; it has no behaviour of its own.
 */
package api;

/**
 * One known server error: the text to look for in a reply ({@code match}) and the title and
 * message shown for it (LeaderboardManager.errorTypes).
 */
public final class ErrorInfo {
    public String match;
    public String title;
    public String message;
}
