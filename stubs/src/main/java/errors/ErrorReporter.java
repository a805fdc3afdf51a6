package errors;

/** Stand-in for kotlinx.coroutines' handler of an uncaught error in a task: it logs the error. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /**
     * This stub ignores context and only prints the stack trace, unlike kotlinx.coroutines, which
     * hands the error to the context's exception handler.
     */
    public static void report(Object context, Throwable error) {
        error.printStackTrace();
    }
}
