package media;

import java.util.Locale;

/** Stand-in for media3's MIME type helper: the one spelling of a MIME type, trimmed and lower-case. */
public final class MimeUtil {
    private MimeUtil() {
    }

    public static String normalize(String mimeType) {
        // Unlike media3's normalizeMimeType, this maps no aliases to one type.
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.ROOT);
    }
}
