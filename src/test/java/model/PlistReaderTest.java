/*
 * Parses XML plists and JSON text with PlistReader.parse into the model classes, then writes them
 * back out and compares. Equality of the model trees, or of the JSON text itself, shows nothing
 * was lost on the way. The last test pins down what null members and unreadable input become.
 */
package model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

/**
 * The bundled and saved plists (read by AppUtils.readPlist, written by AppUtils.writeJsonToFile) and
 * the JSON text a popup's page set travels as (JsonObject.toJsonString, read back by PlistReader).
 */
public class PlistReaderTest {

    private static DictionaryKey read(String text) throws Exception {
        // Encodes the text as UTF-8 and parses it as a stream, the way a file is read.
        return PlistReader.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void plistIsReadIntoTheModelAndWrittenBackTheSame() throws Exception {
        // The sample holds each kind of value: a string with an entity, a real, an integer, both
        // booleans, a date and data broken across a line.
        JsonObject root = (JsonObject) read("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\"><dict>\n"
                + "  <key>displayName</key><string>Perisher &amp; Blue Cow</string>\n"
                + "  <key>winterMaps</key><array>\n"
                + "    <dict><key>gridSpacing</key><real>12.5</real><key>map</key><integer>2</integer>\n"
                + "      <key>hidden</key><false/><key>groomed</key><true/></dict>\n"
                + "  </array>\n"
                + "  <key>logDate</key><date>2026-07-01T09:30:00Z</date>\n"
                + "  <key>logPoints</key><array><data>AAEC\n/w==</data></array>\n"
                + "</dict></plist>\n");

        assertEquals("Perisher & Blue Cow", root.getString("displayName"));
        JsonObject map = root.getArray("winterMaps").getObject(0);
        assertEquals(12.5, ((NumberValue) map.get("gridSpacing")).value, 0);
        // The integer keeps its INTEGER type apart from reals, so it is written back as an
        // integer.
        assertEquals(NumberValue.INTEGER, ((NumberValue) map.get("map")).type);
        assertEquals(2, map.getInt("map"));
        assertFalse(map.getBoolean("hidden"));
        assertTrue(map.getBoolean("groomed"));
        assertEquals(Date.from(java.time.Instant.parse("2026-07-01T09:30:00Z")), root.getDate("logDate"));
        // The line break inside the data is skipped when it is decoded.
        assertArrayEquals(new byte[] {0, 1, 2, (byte) 0xff}, ((BinaryData) root.getArray("logPoints").get(0)).data);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Written out as a plist and read again; equals compares the trees by value, and the next
        // check also parses the tree's own serialize output.
        JsonWriter.write(saved, root);
        assertEquals(root, read(saved.toString("UTF-8")));
        assertEquals(root, PlistReader.parse(root.serialize()));
    }

    @Test
    public void jsonTextIsReadIntoTheModelAndWrittenBackTheSame() throws Exception {
        // Escaped quotes and a newline in a string, an integer, a real, both booleans and an empty
        // object and array.
        String json = "{\"pagesDate\":\"2026-07-01\",\"pages\":[{\"title\":\"Say \\\"hi\\\"\\n\","
                + "\"order\":3,\"scale\":0.5,\"shown\":true,\"skip\":false}],\"empty\":{},\"none\":[]}";
        JsonObject pageSet = (JsonObject) read(json);

        JsonObject page = pageSet.getArray("pages").getObject(0);
        assertEquals("Say \"hi\"\n", page.getString("title"));
        assertEquals(3, page.getInt("order"));
        assertTrue(page.getBoolean("shown"));
        // The text written back must match exactly, so key order, number form and empty containers
        // are kept as read.
        assertEquals(json, pageSet.toJsonString());
    }

    @Test
    public void nullsAreLeftOutAndBadTextGivesNull() throws Exception {
        // A null inside an array and a null member are both dropped rather than stored.
        assertEquals("{\"a\":[1]}", read("{\"a\":[1,null],\"b\":null}").toJsonString());
        // Truncated JSON and a key with no value give null instead of throwing.
        assertNull(PlistReader.parse("{\"a\":"));
        assertNull(PlistReader.parse("<plist><dict><key>a</key></dict></plist>"));
    }
}
