/*
 * Holds one numeric or boolean plist value as a double tagged with its type. At construction it
 * copies that double, as is or cast, into every alias field, so all readings agree. The public
 * constructors take the type from the Java argument, or from the spelling of a text argument.
 */
package model;

/**
 * A number or a boolean in the object model (plist integer, real, true and false).
 */
public class NumberValue extends DictionaryKey {
    public static final int INTEGER = 0, REAL = 1, BOOLEAN = 2;

    /** INTEGER, REAL or BOOLEAN. */
    public final int type;
    /** The value; a boolean is 1 or 0. */
    public final double value;
    /** The names other callers give {@link #value}, set with it. */
    public final double doubleValue, decimalValue, multiple, fixed;
    public final long longValue, wholeValue;
    public final int intValue;

    public NumberValue(double value) {
        this(REAL, value);
    }

    public NumberValue(long value) {
        this(INTEGER, value);
    }

    public NumberValue(int value) {
        this(INTEGER, value);
    }

    public NumberValue(boolean value) {
        this(BOOLEAN, value ? 1 : 0);
    }

    /** Reads "true"/"yes"/"false"/"no" as a boolean, anything else as a number (0 when it is none). */
    public NumberValue(String text) {
        this(typeOf(text), valueOf(text));
    }

    private NumberValue(int type, double value) {
        this.type = type;
        // All aliases share the double; the long and int fields truncate toward zero, so 2.9 gives
        // 2 and -2.9 gives -2.
        this.value = doubleValue = decimalValue = multiple = fixed = value;
        longValue = wholeValue = (long) value;
        intValue = (int) value;
    }

    private static int typeOf(String text) {
        String t = text.trim().toLowerCase();
        if (t.equals("true") || t.equals("yes") || t.equals("false") || t.equals("no")) {
            return BOOLEAN;
        }
        // Text with a '.' or an 'e' is REAL, as with "1.5" and "1e3", while "42" is INTEGER; text
        // that is no number, such as "abc", ends up INTEGER with value 0.
        return t.contains(".") || t.contains("e") ? REAL : INTEGER;
    }

    private static double valueOf(String text) {
        String t = text.trim().toLowerCase();
        // "false" and "no" need no case here: they fail to parse below and fall to 0.
        if (t.equals("true") || t.equals("yes")) {
            return 1;
        }
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean booleanValue() {
        return value != 0;
    }

    public boolean asBoolean() {
        return booleanValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberValue && value == ((NumberValue) o).value;
    }

    @Override
    public int hashCode() {
        // Hashes the same double that equals compares, so equal values always share a hash.
        return Double.hashCode(value);
    }

    /** "true"/"false", a whole number without fraction, or a real. */
    @Override
    public String toString() {
        if (type == BOOLEAN) {
            return value != 0 ? "true" : "false";
        }
        // An INTEGER prints with no fraction ("3"), a REAL always with one ("3.0").
        return type == INTEGER ? Long.toString((long) value) : Double.toString(value);
    }
}
