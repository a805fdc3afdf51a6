/*
 * Wraps a byte array and compares, hashes and prints it by its content.
 */
package model;

import java.util.Arrays;

/**
 * Raw bytes in the object model (plist data), such as the packed points of a track log.
 */
public class BinaryData extends DictionaryKey {
    public byte[] data;

    public BinaryData() {
        // Starts with an empty array, so equals, hashCode and toString never meet a null from this
        // constructor.
        this(new byte[0]);
    }

    public BinaryData(byte[] bytes) {
        this.data = bytes;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares contents, so two values with the same bytes are equal and hash
        // the same.
        return o instanceof BinaryData && Arrays.equals(data, ((BinaryData) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    /** The bytes as Base64 text. */
    @Override
    public String toString() {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
