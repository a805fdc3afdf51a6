/*
 * Wraps a fixed string and also reads it as a double, float or int, giving 0 for text that is no
 * number; equality and hashing use the string's content.
 */
package model;

/**
 * A string in the object model. Feeds read as JSON keep their numbers as strings, so it also
 * reads as a number.
 */
public class StringValue extends DictionaryKey {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    /** The string as a double; 0 when it is no number. */
    public double getDouble() {
        try {
            // Surrounding space is trimmed, so " 2.5 " gives 2.5; the broad catch also turns a
            // null string into 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public float toFloat() {
        return (float) getDouble();
    }

    public int getInt() {
        // Truncates toward zero, so "3.9" gives 3.
        return (int) getDouble();
    }

    public int toInt() {
        return getInt();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringValue && value.equals(((StringValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
