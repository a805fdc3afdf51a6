package text;

import java.util.Iterator;

/** Stand-in for the Google API client's Joiner: appends items with a separator between them. */
public final class ListJoiner {
    private final String separator;
    public final int kind;

    public ListJoiner(String separator, int kind) {
        this.separator = separator;
        this.kind = kind;
    }

    public StringBuilder appendAll(StringBuilder builder, Iterator<?> items) {
        while (items.hasNext()) {
            // A null item appends "null"; Guava's Joiner throws NullPointerException.
            builder.append(items.next());
            if (items.hasNext()) {
                builder.append(separator);
            }
        }
        return builder;
    }
}
