package responses;

/** Stand-in for media3's ParsingLoadable.Parser: a parser of a loaded playlist. */
public interface ResponseParser {
}
