package media;

import java.util.Locale;

/** Stand-in for media3's MimeTypes.normalizeMimeType: lower case, with the old audio/x-flac alias mapped. */
public final class MimeUtil {
    private MimeUtil() {
    }

    public static String normalize(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.ROOT);
        return "audio/x-flac".equals(lower) ? "audio/flac" : lower;
    }
}
