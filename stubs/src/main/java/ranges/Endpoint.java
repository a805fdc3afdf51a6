package ranges;

/** Stand-in for a library internal (best guess: one end of a range); only its type is used here. */
public class Endpoint {
}
