package errors;

/** Stand-in for Firebase components' error when a component can't be created. */
public class CreationException extends RuntimeException {
    public CreationException(String message) {
        super(message);
    }
}
