package common;

/**
 * Stand-in for Play services' Objects.toStringHelper: builds "Name{name=value, ...}" from the
 * values added.
 */
public final class ToStringBuilder {
    private final Object owner;
    private final StringBuilder fields = new StringBuilder();

    public ToStringBuilder(Object owner) {
        this.owner = owner;
    }

    public ToStringBuilder add(Object value, String name) {
        if (fields.length() > 0) {
            fields.append(", ");
        }
        // A null name is written as "null" here, while Play services' helper throws on it.
        fields.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return owner.getClass().getSimpleName() + '{' + fields + '}';
    }
}
