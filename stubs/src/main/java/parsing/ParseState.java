package parsing;

/** Stand-in for a library's parse state, the first argument of the three-argument function type; only its type is used. */
public final class ParseState {
}
