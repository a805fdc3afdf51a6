/*
 * Builds the DictionaryKey tree from text, choosing XML plist or JSON by the first character once
 * byte-order marks and surrounding space are dropped. XML goes through a DOM parser and a
 * recursive walk of its elements. JSON goes through a small reader whose position field is shared
 * by all its methods, so each method starts where the last one stopped. Malformed input ends in an
 * exception from the stream entry point, which the string entry point turns into null.
 */
package model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the object model from a stream: an XML property list (the bundled plists and the files
 * the app saves with {@link JsonWriter}), or JSON text (what {@link DictionaryKey#toJsonString()} gives).
 */
public final class PlistReader {
    private PlistReader() {
    }

    /** The root value; XML when the text starts with '<', JSON otherwise. */
    public static DictionaryKey parse(InputStream stream) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; the whole stream is
        // consumed and is not closed here.
        for (int n; (n = stream.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        // Every U+FEFF character is removed, not only a leading one, before trimming.
        String text = buffer.toString("UTF-8").replace("\uFEFF", "").trim();
        if (text.startsWith("<")) {
            return parseXml(text);
        }
        // Empty text also lands here and fails with "value expected".
        JsonReader reader = new JsonReader(text);
        DictionaryKey value = reader.readValue();
        reader.skipSpace();
        // Only whitespace may follow the value, so "{} x" throws while "{} " does not.
        if (reader.pos < text.length()) {
            throw reader.error("text after the value");
        }
        return value;
    }

    /** The root value of plist or JSON text; null for null or unreadable text. */
    public static DictionaryKey parse(String text) {
        try {
            // Every failure, parse errors and I/O alike, becomes null, as does a document that is
            // only a JSON null.
            return text != null ? parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static DictionaryKey parseXml(String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The plist DOCTYPE names a DTD on the web; it is never fetched.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Element root = builder.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        // A bare value with no plist wrapper is read as the root itself, and a plist element with
        // no child element gives null.
        if (root.getTagName().equals("plist")) {
            root = firstElement(root.getFirstChild());
        }
        return root != null ? readElement(root) : null;
    }

    private static Element firstElement(Node node) {
        // Skips the text, whitespace and comment nodes between tags; returns null when no element
        // follows.
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static DictionaryKey readElement(Element element) throws IOException, ParseException {
        String tag = element.getTagName();
        switch (tag) {
            case "dict": {
                JsonObject dict = new JsonObject();
                // Children are taken two at a time: a <key>, then the next element as its value.
                for (Element key = firstElement(element.getFirstChild()); key != null; ) {
                    Element value = firstElement(key.getNextSibling());
                    if (!key.getTagName().equals("key") || value == null) {
                        throw new IOException("plist dict needs <key> then a value");
                    }
                    // The value is passed before the key, in the order JsonObject.put takes them.
                    dict.put(readElement(value), key.getTextContent());
                    key = firstElement(value.getNextSibling());
                }
                return dict;
            }
            case "array": {
                JsonArray array = new JsonArray();
                for (Element item = firstElement(element.getFirstChild()); item != null;
                     item = firstElement(item.getNextSibling())) {
                    array.add(readElement(item));
                }
                return array;
            }
            case "string":
                // String text keeps its surrounding whitespace, while numbers, dates and data are
                // trimmed first.
                return new StringValue(element.getTextContent());
            case "integer":
                // A fraction inside <integer> throws NumberFormatException, which propagates to
                // the caller.
                return new NumberValue(Long.parseLong(element.getTextContent().trim()));
            case "real":
                return new NumberValue(Double.parseDouble(element.getTextContent().trim()));
            case "true":
                return new NumberValue(true);
            case "false":
                return new NumberValue(false);
            case "date": {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return new DateValue(format.parse(element.getTextContent().trim()));
            }
            case "data":
                // The MIME decoder also accepts base64 that is broken across lines.
                return new BinaryData(Base64.getMimeDecoder().decode(element.getTextContent().trim()));
            default:
                throw new IOException("unknown plist element <" + tag + ">");
        }
    }

    /**
     * JSON text to the model: objects, arrays, strings, numbers and booleans (as NumberValue);
     * nulls are left out.
     */
    private static final class JsonReader {
        final String text;
        /**
         * Index of the next unread character; every reading method reads from it and advances it.
         */
        int pos;

        JsonReader(String text) {
            this.text = text;
        }

        IOException error(String what) {
            // The message carries the current position, such as "JSON: ':' expected at 7".
            return new IOException("JSON: " + what + " at " + pos);
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /** Skips space and consumes c when it is next. */
        boolean take(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        /**
         * Unlike take, this skips no space, because readValue has already done so.
         */
        boolean takeWord(String word) {
            if (text.startsWith(word, pos)) {
                pos += word.length();
                return true;
            }
            return false;
        }

        /** The next value, or null for a JSON null. */
        DictionaryKey readValue() throws IOException {
            skipSpace();
            if (take('{')) {
                JsonObject object = new JsonObject();
                if (!take('}')) {
                    do {
                        // readString skips no space itself, hence the explicit skip before each
                        // key.
                        skipSpace();
                        String key = readString();
                        if (!take(':')) {
                            throw error("':' expected");
                        }
                        object.put(readValue(), key);
                    } while (take(','));
                    if (!take('}')) {
                        throw error("'}' expected");
                    }
                }
                return object;
            }
            if (take('[')) {
                JsonArray array = new JsonArray();
                if (!take(']')) {
                    do {
                        DictionaryKey item = readValue();
                        // A JSON null inside an array is dropped, so [1,null,2] reads as two
                        // items.
                        if (item != null) {
                            array.add(item);
                        }
                    } while (take(','));
                    // A trailing comma fails earlier: after "[1," the next readValue meets ']' and
                    // reports "value expected".
                    if (!take(']')) {
                        throw error("']' expected");
                    }
                }
                return array;
            }
            if (pos < text.length() && text.charAt(pos) == '"') {
                return new StringValue(readString());
            }
            if (takeWord("true")) {
                return new NumberValue(true);
            }
            if (takeWord("false")) {
                return new NumberValue(false);
            }
            if (takeWord("null")) {
                return null;
            }
            int start = pos;
            // Takes the longest run of number characters without checking their order and leaves
            // the rest to the caller, so "12abc" reads 12 and the next expected token then fails.
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            try {
                // Only an optional minus and digits make a long; "1.0" and "1e3" become doubles,
                // and a digit string too big for a long also ends in "value expected".
                return number.matches("-?[0-9]+") ? new NumberValue(Long.parseLong(number))
                        : new NumberValue(Double.parseDouble(number));
            } catch (NumberFormatException e) {
                // pos is moved back so the error names where the value began.
                pos = start;
                throw error("value expected");
            }
        }

        String readString() throws IOException {
            if (pos >= text.length() || text.charAt(pos) != '"') {
                throw error("string expected");
            }
            StringBuilder sb = new StringBuilder();
            // The first pos++ steps past the opening quote.
            for (pos++; pos < text.length(); pos++) {
                char c = text.charAt(pos);
                if (c == '"') {
                    pos++;
                    return sb.toString();
                }
                // After a backslash the next character is taken; escapes not listed, such as \" \\
                // and \/, keep that character itself.
                if (c == '\\' && ++pos < text.length()) {
                    c = text.charAt(pos);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u':
                            // Four hex digits follow the u, and pos += 4 plus the loop's pos++
                            // leaves pos on the character after them.
                            c = (char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16);
                            pos += 4;
                            break;
                        default: break;
                    }
                }
                sb.append(c);
            }
            // Also reached when a backslash is the last character of the text.
            throw error("unterminated string");
        }
    }
}
