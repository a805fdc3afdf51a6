/*
 * Supplies a single Function whose behaviour is fixed by the integer mode given at construction;
 * apply switches on that mode and casts its argument to the type that branch expects. Some modes
 * log a Throwable or show a toast and then return null. Two modes rethrow it wrapped in a
 * CompletionException. The remaining modes turn the argument into a string, a quoted decoded URI,
 * an encoded string, an empty set, a transition's local date-time, or the result of m0_2.a.
 */
package app.scene;

import android.util.Log;

import com.google.ar.sceneform.rendering.Material;
import com.welriria.apis.TrackMap3DFragment;
import com.welriria.app.TappedApp;

import ie.h0_2;
import ie.i0_2;
import ie.m0_2;
import ie.m_2;
import ie.t_2;
import ie.w_2;
import ie.y_2;

import java.net.Proxy;
import java.net.URI;
import java.time.zone.ZoneOffsetTransition;
import java.util.HashSet;
import java.util.concurrent.CompletionException;
import java.util.function.Function;
import java.util.regex.Pattern;

import net.fortuna.ical4j.util.Strings;
import net.fortuna.ical4j.util.Uris;

// Applies one of several mapping functions, chosen by mode.
public final class ResultMapper implements Function
{

    /**
     * Chosen once and never changed, so each instance always applies the same branch; any value
     * outside 0 to 20, negatives included, reaches the default branch.
     */
    public final int mode;
    
    public ResultMapper(int mode)
    {

        this.mode = mode;

    }
    
    
    /**
     * Passing an argument whose type does not match the mode's cast fails with ClassCastException;
     * modes 0, 1, 6 and 7 leave the switch by break and end up returning null.
     */
    @Override
    public final Object apply(Object object)
    {
        switch (this.mode)
        {
            case 0:
                Log.e("h", "Failed to create the default Light Probe: ", (Throwable) object);
                break;
            case 1:
                Log.e("b", "Unable to load camera stream materials.", (Throwable) object);
                break;
            case 2:
                // Throwing instead of returning makes the failure surface from whatever calls
                // apply, with the original throwable kept as the cause.
                throw new CompletionException((Throwable) object);
            case 3:
                throw new CompletionException("Texture Load Error", (Throwable) object);
            case 4: 
                return ((Material) object).c();
            case 5:
                return ((Material) object).c();
            case 6:
                Log.e("w0", "Unable to load plane shadow material.", (Throwable) object);
                break;
            case 7:
            {
                Throwable error = (Throwable) object;
                boolean cachedMap = TrackMap3DFragment.hasCachedMap;
                // Only a fixed message is shown here; the throwable itself is neither logged nor
                // rethrown.
                TappedApp.showToast(17, "Unable to load renderable");
                break;
            }
            case 8:
            {
                // The decoded text is wrapped in double quotes, so a decoded value of a b yields
                // "a b" with quotes, and a null decode yields a pair of empty quotes.
                String s = Uris.decode(Strings.valueOf((URI) object));
                Pattern pattern = Strings.PARAM_QUOTE_PATTERN;
                return s != null ? "\"" + s + "\"" : "\"\"";
            }
            case 9:
                ie.g_2 userInput = (ie.g_2) object;
                return userInput.toString();
            case 10:
                m_2 buffer = (m_2) object;
                return buffer.toString();
            case 11:
                Integer releaseProtectionPeriod = (Integer) object;
                return releaseProtectionPeriod.toString();
            case 12:
                t_2 value = (t_2) object;
                return value.toString();
            case 13:
                return ((w_2) object).toString();
            case 14:
                return ((y_2) object).toString();
            case 15:
                return Uris.encode((String) object);

            case 16:
            {
                h0_2 input = (h0_2) object;
                Proxy proxy = i0_2.c;
                // The result is a new empty HashSet with initial capacity 1 and does not depend on
                // the input.
                return new HashSet<>(1);
            }
            case 17:
                ZoneOffsetTransition zoneOffsetTransition = (ZoneOffsetTransition) object;
                java.time.LocalDateTime dateTimeBefore = zoneOffsetTransition.getDateTimeBefore();
                // Returns the local date-time just before the offset change, in the offset that
                // applied before it.
                return dateTimeBefore;
            case 18:
                m0_2 immutableList = (m0_2) object;
                return immutableList.toString();
            case 19:
                m0_2 iterable = (m0_2) object;
                return m0_2.a(iterable);
            case 20:
                m0_2 collection = (m0_2) object;
                return m0_2.a(collection);
            // Any mode above 20 or below 0 is handled here, identically to modes 19 and 20.
            default:
                m0_2 list = (m0_2) object;
                return m0_2.a(list);
        }

        return null;
    }
}
