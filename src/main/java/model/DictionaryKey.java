/*
 * Gives every model value its text forms through JsonWriter and its copying through clone, which
 * the container subclasses override to copy their contents.
 */
package model;

/**
 * Base of every value in the app's plist/JSON object model: a dictionary ({@link JsonObject}), an
 * array ({@link JsonArray}), a number or boolean ({@link NumberValue}), a string ({@link StringValue}),
 * a date ({@link DateValue}), raw bytes ({@link BinaryData}) or a map path ({@link PathValue}).
 */
public abstract class DictionaryKey implements Cloneable {

    /** The value as XML property list text, as {@link JsonWriter} writes it. */
    public String serialize() {
        return JsonWriter.toPlistString(this);
    }

    /** The value as JSON text. */
    public String toJsonString() {
        return JsonWriter.toJsonString(this);
    }

    /** A deep copy. */
    @Override
    public DictionaryKey clone() {
        try {
            // Object.clone copies the fields of the runtime class; it cannot throw here because
            // this class implements Cloneable, which is why the catch raises an AssertionError.
            return (DictionaryKey) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public DictionaryKey copy() {
        return clone();
    }
}
