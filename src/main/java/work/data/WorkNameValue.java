package work.data;

import runtime.NullChecks;

public final class WorkNameValue {
    public final String name;
    public final String value;

    /**
     * Only name is checked for null. Value may be null.
     */
    public WorkNameValue(String name, String value) {
        NullChecks.checkParameterNotNull(name, "name");
        this.name = name;
        this.value = value;
    }
}
