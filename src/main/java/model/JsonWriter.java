/*
 * Serializes a tree of DictionaryKey values as XML property-list text or as compact JSON text.
 * Each format uses a recursive walk that switches on the runtime type of every node. The plist
 * walk is wrapped in a fixed header and closing tag, while the JSON walk has no wrapper. Both
 * walks skip PathValue nodes, and a dictionary entry holding one loses its key too. The class
 * keeps no state, so every call stands alone.
 */
package model;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes the object model out: as an XML property list (the form of the plist files the app
 * saves and reads back with {@link PlistReader}), or as JSON text. Map paths are derived values and
 * are left out.
 */
public final class JsonWriter {
    /**
     * Fixed prolog and opening root tag; toPlistString appends the matching closing tag after the
     * root value.
     */
    private static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\">\n";

    private JsonWriter() {
    }

    /** Writes the value as an XML property list in UTF-8. */
    public static void write(OutputStream stream, DictionaryKey value) throws IOException {
        // The whole document is built in memory first, so nothing reaches the stream if building
        // fails part way.
        stream.write(toPlistString(value).getBytes(StandardCharsets.UTF_8));
        // The stream is flushed but not closed; closing it is left to the caller.
        stream.flush();
    }

    /**
     * For a root dictionary with one entry "a" = integer 1, the text after the header is
     * "<dict>\n\t<key>a</key>\n\t<integer>1</integer>\n</dict>\n</plist>\n".
     */
    static String toPlistString(DictionaryKey value) {
        StringBuilder sb = new StringBuilder(HEADER);
        appendPlist(value, sb, 0);
        return sb.append("</plist>\n").toString();
    }

    /** Plist dates: ISO 8601 in UTC, to the second. */
    static String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Writes one value at the given tab depth and ends its line. The caller has already written
     * any key line, and a container's children go one level deeper than its own tags.
     */
    private static void appendPlist(DictionaryKey value, StringBuilder sb, int depth) {
        indent(sb, depth);
        if (value instanceof JsonObject) {
            sb.append("<dict>\n");
            for (Map.Entry<String, DictionaryKey> e : ((JsonObject) value).entries.entrySet()) {
                if (!(e.getValue() instanceof PathValue)) {
                    indent(sb, depth + 1);
                    sb.append("<key>").append(escapeXml(e.getKey())).append("</key>\n");
                    appendPlist(e.getValue(), sb, depth + 1);
                }
            }
            indent(sb, depth);
            sb.append("</dict>");
        } else if (value instanceof JsonArray) {
            sb.append("<array>\n");
            for (Object item : ((JsonArray) value).items) {
                if (!(item instanceof PathValue)) {
                    appendPlist((DictionaryKey) item, sb, depth + 1);
                }
            }
            indent(sb, depth);
            sb.append("</array>");
        } else if (value instanceof NumberValue) {
            NumberValue number = (NumberValue) value;
            // The tag follows the number's type, not its value, so an INTEGER holding 0 is still
            // written as <integer>0</integer>.
            if (number.type == NumberValue.BOOLEAN) {
                sb.append(number.booleanValue() ? "<true/>" : "<false/>");
            } else {
                String tag = number.type == NumberValue.INTEGER ? "integer" : "real";
                // The text comes from NumberValue.toString: integer 3 gives "3" and real 2.0 gives
                // "2.0".
                sb.append('<').append(tag).append('>').append(number).append("</").append(tag).append('>');
            }
        } else if (value instanceof DateValue) {
            sb.append("<date>").append(value).append("</date>");
        } else if (value instanceof BinaryData) {
            sb.append("<data>").append(value).append("</data>");
        } else {
            sb.append("<string>").append(escapeXml(value.toString())).append("</string>");
        }
        sb.append('\n');
    }

    private static void indent(StringBuilder sb, int depth) {
        for (int i = 0; i < depth; i++) {
            sb.append('\t');
        }
    }

    private static String escapeXml(String s) {
        // & is replaced first; if it were replaced last, the & of an inserted "&lt;" would itself
        // become "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** JSON text; dates are written as their plist text and data as Base64 strings. */
    static String toJsonString(DictionaryKey value) {
        StringBuilder sb = new StringBuilder();
        appendJson(value, sb);
        return sb.toString();
    }

    private static void appendJson(DictionaryKey value, StringBuilder sb) {
        if (value instanceof JsonObject) {
            sb.append('{');
            // The separator is set only after an entry is written, so skipped PathValue entries
            // never leave a leading or doubled comma: an object holding a PathValue and "a" = 1
            // gives {"a":1}.
            String separator = "";
            for (Map.Entry<String, DictionaryKey> e : ((JsonObject) value).entries.entrySet()) {
                if (!(e.getValue() instanceof PathValue)) {
                    sb.append(separator);
                    quote(e.getKey(), sb);
                    sb.append(':');
                    appendJson(e.getValue(), sb);
                    separator = ",";
                }
            }
            sb.append('}');
        } else if (value instanceof JsonArray) {
            sb.append('[');
            String separator = "";
            for (Object item : ((JsonArray) value).items) {
                if (!(item instanceof PathValue)) {
                    sb.append(separator);
                    appendJson((DictionaryKey) item, sb);
                    separator = ",";
                }
            }
            sb.append(']');
        } else if (value instanceof NumberValue) {
            // Numbers are written bare through toString, so booleans become the JSON literals true
            // and false and integers carry no fraction.
            sb.append(value);
        } else {
            quote(value.toString(), sb);
        }
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
