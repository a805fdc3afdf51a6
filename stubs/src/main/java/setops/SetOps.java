package setops;

import builders.BuilderSet;

/** Stand-in for the Kotlin standard library's set helpers: finishing a set builder. */
public final class SetOps {
    private SetOps() {
    }

    public static BuilderSet build(BuilderSet builder) {
        return builder.build();
    }
}
