/*
 * Static helpers for the rest of the app: parsing point, rectangle, colour and number strings;
 * converting Gson trees into the app's own JsonObject/JsonArray model and writing that model back
 * out as JSON text; reading and writing files, assets, raw resources, plists and the profile
 * image; and formatting times, dates, distances, lengths, altitudes and speeds. makeDate, nextDay,
 * formatTime and isSameDay all reuse the one static calendar, so each sets the fields it needs
 * before reading it. The class initializer reads two raw resources through TappedApp.appContext,
 * so that context must be set before AppUtils is first used. The unit formatters compare the
 * static useMetric flag with each caller's source-unit flag to decide whether to convert.
 */
package app.lifts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;
import model.JsonWriter;
import model.NumberValue;
import model.StringValue;
import util.StringUtil;
import model.PlistReader;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public abstract class AppUtils {
	/**
	 * One calendar instance shared by the date helpers; each call overwrites its fields, so no
	 * method can rely on what a previous call left in it.
	 */
	public static final GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * Matches an optional minus, digits, then an optional dot and more digits. The unsigned form
	 * skips the sign, so in "-3" it finds only "3".
	 */
	public static final Pattern signedNumberPattern = Pattern.compile("-{0,1}[0-9]+\\.{0,1}[0-9]*"),
							     numberPattern = Pattern.compile("[0-9]+\\.{0,1}[0-9]*");
	/**
	 * Accepts a local part of letters, digits and . _ % + -, then an @, a domain, and a final dot
	 * with a 2 to 6 letter suffix.
	 */
	public static final Pattern emailPattern = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$");
	public static final Pattern spacedWordsPattern = Pattern.compile("([:alpha:]).*[^[:alpha:]]+([[:alpha:]])");
	public static final Pattern upperCasePattern = Pattern.compile("([:alpha:])[^[:upper:]0-9]*([[:upper:]0-9])");
	/**
	 * Finds a closing paragraph, a <br> and an opening paragraph with any whitespace between; the
	 * next pattern finds a paragraph holding only a <br>.
	 */
	public static final Pattern paragraphBreakPattern = Pattern.compile("</p>\\s*<br>\\s*<p>");
	public static final Pattern emptyParagraphPattern = Pattern.compile("<p>\\s*<br>\\s*</p>");

	/**
	 * Guards the profile image file, so saveProfileImage and loadProfileImage never overlap on it.
	 */
	public static final Object profileImageLock = new Object();
	/**
	 * Guards file reads and writes in writeJsonToFile and readPlist.
	 */
	public static final Object fileLock = new Object();

	public static final Date minDate = new Date(TappedApp.dayMillis * 54750L);

	public static SimpleDateFormat shortDateFormat,
			                        timeFormat;
	public static SimpleDateFormat dateFormat;

	public static boolean useMetric = false;

	public static final String htmlHeader,
			                   htmlCellStyle;

	static {
		// Runs when the class loads. If readRawResource fails it returns null, and string
		// concatenation then inserts the text "null" into the header.
		String css = AppUtils.readRawResource(R.raw.rt);
		htmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<head><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\"/><style>"+
				css + ";</style></head>";

		css = AppUtils.readRawResource(R.raw.rtwebcell);
		htmlCellStyle = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><style>"+ css + ";</style>";
	}

	/**
	 * Expects the "{x,y}" form that pointToJson writes: the first and last characters are skipped
	 * and the text is split at the first comma, so "{1.5,2}" gives (1.5, 2). Any failure,
	 * including null input, is swallowed, so fields not yet parsed stay 0.
	 */
	public static PointF parsePointF(String s) {
		PointF p = new PointF();
		try {
			int i = s.indexOf(',');
			p.x = Float.parseFloat(s.substring(1, i));
			p.y = Float.parseFloat(s.substring(i+1, s.length()-1));
		} catch (Exception ex) {
			// silently fail
		}
		return p;
	}

	public static double triangleHeight(PointF p1, PointF p2, PointF p3) {
		// Shoelace formula for the triangle's area. For (0,0), (4,0), (0,3) the sum is 12, so the
		// area is 6.
		double area = Math.abs(((double)p1.x*p2.y + (double)p2.x*p3.y + (double)p3.x*p1.y - (double)p2.x*p1.y -
					   (double)p3.x*p2.y - (double)p1.x*p3.y) / 2.);
		double a = StringUtil.squaredLength(p2.y, p1.y, p2.y - p1.y, (p2.x - p1.x)*(p2.x - p1.x));
		// The height is twice the area divided by the square root of the value
		// StringUtil.squaredLength returns.
		return area*2./Math.sqrt(a);
	}

	public static RectF parseRectF(Object s) {
		if (s != null) {
			String str = s.toString();
			if (str.length() > 0) {
				// Removes every brace and splits on commas, so "{{1,2},{3,4}}" becomes the four
				// values 1, 2, 3 and 4. Any other count returns null, but a non-numeric value
				// throws to the caller.
				String[] values = str.replaceAll("[}{]", "").split(",");
				if (values.length == 4) {
					float x = Float.parseFloat(values[0]),
						  y = Float.parseFloat(values[1]),
						  w = Float.parseFloat(values[2]),
						  h = Float.parseFloat(values[3]);
					// The values are origin and size, so right and bottom are sums: 1,2,3,4 gives
					// RectF(1, 2, 4, 6).
					return new RectF(x, y, x+w, y+h);
				}
			}
		}
		return null;
	}

	public static void saveProfileImage(Bitmap bitmap) {
		FileOutputStream stream = null;
		try {
			synchronized (profileImageLock) {
				stream = TappedApp.appContext.openFileOutput("profile_image.png",
						Context.MODE_PRIVATE);
				// PNG is lossless, so the quality argument of 100 has no effect. The file is
				// app-private and is overwritten on each save.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeJsonToFile(DictionaryKey jsonObj, String file) {
		// The name is taken relative to TappedApp.filesDir and may contain subfolders. Missing
		// subfolders are created before writing.
		File f = new File(TappedApp.filesDir, file);
		try {
			synchronized (fileLock) {
				File folder = f.getParentFile();
				if (!folder.exists() && !folder.mkdirs()) {
					throw new IOException("The output directory does not exist and could not be created.");
				}
				OutputStream stream = new FileOutputStream(f);
				try {
					JsonWriter.write(stream, jsonObj);
				} finally {
					try {
						stream.close();
					} catch (IOException ex) {
						// ignore close failure
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so callers cannot tell whether the file was written.
			e.printStackTrace();
		}
	}

	public static Bitmap scaleBitmapDown(Bitmap bitmap, int maxDim) {
		float w = bitmap.getWidth(),
			  h = bitmap.getHeight(),
			  m = w > h ? w : h;
		// Scales only when the longer side is more than 1.5 times maxDim, and then down to exactly
		// that. For 3000x2000 with maxDim 1000, the limit is 1500, the factor 0.5, and the result
		// 1500x1000. Smaller bitmaps come back unchanged as the same object.
		float max = maxDim * 1.5f;
		if (m > max) {
			m = max / m;
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(w*m), (int)(h*m), false);
		}
		return bitmap;
	}

	public static void setButtonEnabledWithTint(Button button, boolean enabled) {
		// Keeps only the RGB bits and drops the alpha byte.
		int color = button.getCurrentTextColor() & 0xffffff;
		if (enabled) {
			button.setEnabled(true);
			// Subtracting 0x1000000 from a value below it wraps to full alpha: 0x336699 becomes
			// 0xFF336699. Adding 0x44000000 below gives alpha 0x44 instead.
			button.setTextColor(color-0x1000000);
		} else {
			button.setEnabled(false);
			button.setTextColor(color+0x44000000);
		}
	}

	public static int contrastingTextColor(int backgroundColor) {
		int r = (backgroundColor & 0xff0000) >> 16,
			g = (backgroundColor & 0xff00) >> 8,
			b = (backgroundColor & 0xff);
		// the weighted luminance is packed as a gray colour and compared with a mid gray
		int l = (int)(r * 0.21 + g * 0.71 + b * 0.07);
		// Comparing the packed gray with 0x888888 is the same as testing l > 136. White gives l =
		// 252, so it gets translucent black text; black gives l = 0 and translucent white text.
		return (l << 16) + (l << 8) + l > 0x888888 ? 0xbb000000 : 0xbbffffff;
	}

	public static Intent smsIntent(DictionaryKey phoneKey) {
		String phoneNumber = phoneKey.toString();
		// The key's text goes straight after "sms:" with no formatting.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+phoneNumber));
	}

	public static String readAssetAsString(String path) {
		InputStream stream = null;
			// Read asset into string buffer
			StringBuilder content = new StringBuilder();
			// Reads in 4096-byte chunks. Each chunk is decoded with the platform default charset.
			// Read errors are printed, and whatever was read so far is returned.
			byte[] buffer = new byte[4096];
			int n;
			try {
				stream = TappedApp.appContext.getAssets().open(path);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				while ((n = stream.read(buffer)) != -1) {
					content.append(new String(buffer, 0, n));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return content.toString();
	}

	public static StringValue pointToJson(PointF p) {
		// Writes the "{x,y}" form that parsePointF and parsePointFFromJson read back: (1.5, 2)
		// becomes "{1.5,2.0}".
		String json = "{"+p.x+","+p.y+"}";
		return new StringValue(json);
	}

	public static String readRawResource(int id) {
		try {
			InputStream stream = TappedApp.appContext.getResources().openRawResource(id);
			// Returns null on any exception; otherwise the bytes are decoded with the platform
			// default charset.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			return new String(buffer);
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * Null, empty or non-numeric text such as "12a" gives 0, so a real 0 and a failure look the
	 * same.
	 */
	public static int parseIntOrZero(String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (Exception ex) {
			// fall back to 0
		}
		return value;
	}

	public static String stripPipePrefix(String s) {
		// Only the first pipe counts: "a|b|c" gives "b|c". Text without a pipe is returned
		// unchanged.
		int i = s.indexOf("|");
		if (i >= 0) {
			s = s.substring(i + 1);
		}
		return s;
	}

	/**
	 * Shared Gson parser used by parseJson.
	 */
	public static final JsonParser jsonParser = new JsonParser();
	
	public static JsonArray convertJsonArray(com.google.gson.JsonArray ja) {
		com.google.gson.JsonArray jaNodes = ja;
		JsonArray result = new JsonArray(jaNodes.size());
		// Recurses into nested arrays and objects. Gson's JsonNull is not a JsonPrimitive, so
		// nulls match no branch and are left out, and the result can be shorter than the source.
		// Numbers become StringValue, so [1, true] gives StringValue "1" and NumberValue(true).
		for (JsonElement node : jaNodes) {
			if (node instanceof JsonPrimitive) {
				// Boolean-valued primitives become NumberValue through getAsBoolean(). Others become strings
				// through getAsString(), except JsonNull nodes, which are dropped.
				if (node.getAsJsonPrimitive().isBoolean()) {
					result.add(new NumberValue(node.getAsBoolean()));
				} else {
					if (!(node instanceof JsonNull)) {
						result.add(new StringValue(node.getAsString()));
					}
				}
			} else if (node instanceof com.google.gson.JsonArray) {
				result.add(convertJsonArray(node.getAsJsonArray()));
			} else if (node instanceof com.google.gson.JsonObject) {
				result.add(convertJsonObject(node.getAsJsonObject()));
			}
		}
		return result;
	}
	
	public static JsonObject convertJsonObject(com.google.gson.JsonObject jObj) {
		JsonObject result = new JsonObject();
		com.google.gson.JsonObject members = jObj;
		// Converts values the same way convertJsonArray does, keeping each key. Null members match
		// no branch, so their keys are absent from the result.
		for (String key : members.keySet()) {
			JsonElement node = members.get(key);
			if (node instanceof JsonPrimitive) {
				if (node.getAsJsonPrimitive().isBoolean()) {
					result.put(new NumberValue(node.getAsBoolean()), key);
				} else {
					if (!(node instanceof JsonNull)) {
						result.putString(node.getAsString(), key);
					}
				}
			} else if (node instanceof com.google.gson.JsonArray) {
				result.put(convertJsonArray(node.getAsJsonArray()), key);
			} else if (node instanceof com.google.gson.JsonObject) {
				result.put(convertJsonObject(node.getAsJsonObject()), key);
			}
		}
		return result;
	}

	public static Uri writeToCacheUri(String filename, String s) {
		Uri uri = null;
		try {
			// Overwrites any cache file of the same name. The text is written in the platform
			// default charset.
			File tempCacheFile = new File(TappedApp.appContext.getCacheDir(), filename);
			FileOutputStream stream = new FileOutputStream(tempCacheFile);
			stream.write(s.getBytes());
			stream.close();
			// The authority is the package name plus ".fileprovider", which must match the
			// provider declared for the app. On any failure the method returns null.
			uri = FileProvider.getUriForFile(TappedApp.appContext,
					TappedApp.packageName+".fileprovider", tempCacheFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return uri;
	}

	public static String fileNameFromUri(String uri) {
		String result = null;
		Uri u = Uri.parse(uri);
		uri = u.getPath();
		if (uri != null) {
			result = uri.substring(uri.lastIndexOf("/") + 1);
		}
		return result;
	}

	public static void appendArray(JsonArray array, StringBuilder sb) {
		sb.append("[");

		int n = array.items.size();
		for (int i = 0; i < n; i++) {
			DictionaryKey key = array.get(i);
			if (key instanceof StringValue) {
				String value = key.toString();

				// Backslashes must be escaped before quotes; in the other order the backslashes
				// added for quotes would be doubled. So a"b\c is written as "a\"b\\c".
				if (value.contains("\\")) {
					value = value.replace("\\", "\\\\");
				}
				if (value.contains("\"")) {
					value = value.replace("\"", "\\\"");
				}
				String temp = String.format("\"%s\"", value);
				sb.append(temp);
			} else if (key instanceof NumberValue) {
				// Numbers are written unquoted, using the value's own toString.
				sb.append(String.format("%s", key.toString()));
			}

			if (key instanceof JsonObject) {
				appendObject((JsonObject)key, sb);
			} else if (key instanceof JsonArray) {
				appendArray((JsonArray)key, sb);
			}
			
			// Every element but the last is followed by a comma.
			if (i < n - 1) {
				sb.append(",");
			}
		}
		
		sb.append("]");
	}

	public static void appendObject(JsonObject object, StringBuilder sb) {
		sb.append("{");

		int i = 0,
			n = object.entries.size();
		// Entries are written in the order entries.keySet() yields them. Values are escaped as in
		// appendArray; keys are written as they are.
		for (String k : object.entries.keySet()) {
			DictionaryKey key = object.get(k);
			if (key instanceof StringValue) {
				String value = key.toString();
				if (value.contains("\\")) {
					value = value.replace("\\", "\\\\");
				}
				if (value.contains("\"")) {
					value = value.replace("\"", "\\\"");
				}
				String temp = String.format("\"%s\":\"%s\"", k, value);
				sb.append(temp);
			} else if (key instanceof NumberValue) {
				sb.append(String.format("\"%s\":%s", k, key.toString()));
			}

			if (key instanceof JsonObject) {
				sb.append(String.format("\"%s\":", k));
				appendObject((JsonObject)key, sb);
			} else if (key instanceof JsonArray) {
				sb.append(String.format("\"%s\":", k));
				appendArray((JsonArray)key, sb);
			}

			// The post-increment counts written entries, so every entry but the last is followed
			// by a comma: {"a":"x","b":1}.
			if (i++ < n - 1) {
				sb.append(",");
			}
		}
		
		sb.append("}");
	}

	public static String toJsonString(DictionaryKey jObj) {
		StringBuilder sb = new StringBuilder();
		if (jObj instanceof JsonObject) {
			appendObject((JsonObject)jObj, sb);
		} else if (jObj instanceof JsonArray) {
			appendArray((JsonArray)jObj, sb);
		} else {
			// Anything other than an object or array, including null, returns null rather than
			// text.
			jObj = null;
		}
		return jObj != null ? sb.toString() : null;
	}

	public static void clearOldCache() {
		try {
			File cacheDir = TappedApp.appContext.getCacheDir();
			File[] files = cacheDir.listFiles();
			// Only top-level regular files are considered; subdirectories and their contents stay.
			// A missing cache listing throws, and that exception is printed.
			for (File f : files) {
				if (!f.isDirectory()) {
					if (System.currentTimeMillis() - f.lastModified() > 0) {
						f.delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static int parseColor(String value) {
		// Strings starting with "#" go to Color.parseColor. Other strings must be four
		// space-separated 0–1 floats in r g b a order: "1 0.5 0 1" gives 0xFFFF7F00, since 0.5*255
		// truncates to 127. Fewer than four values throw to the caller.
		if (value.startsWith("#")) {
			return Color.parseColor(value);
		} else {
			String[] values = value.split(" ");
			int r = (int)(Float.parseFloat(values[0]) * 255.0) << 16,
				g = (int)(Float.parseFloat(values[1]) * 255.0) << 8,
				b = (int)(Float.parseFloat(values[2]) * 255.0),
				a = (int)(Float.parseFloat(values[3]) * 255.0) << 24;
			return a | r | g | b;
		}
	}

	public static Date makeDate(int day, int month, int year) {
		GregorianCalendar c = calendar;
		// clear() resets the time fields, so the result is midnight local time on that day.
		c.clear();
		c.set(GregorianCalendar.DAY_OF_MONTH, day);
		// The month argument is 1-based; Calendar months start at 0.
		c.set(GregorianCalendar.MONTH, month-1);
		c.set(GregorianCalendar.YEAR, year);
		return c.getTime();
	}

	public static void deleteCacheFile(String path) {
		// The path is resolved under TappedApp.filesDir, not the cache directory.
		deleteRecursively(new File(TappedApp.filesDir.getPath(), path));
	}

	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			// Children are deleted first, because File.delete fails on a directory that is not
			// empty.
			for (File child : file.listFiles()) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static Date nextDay(Date time) {
		GregorianCalendar c = calendar;
		c.setTime(time);
		c.set(GregorianCalendar.HOUR_OF_DAY, 0);
		c.set(GregorianCalendar.MINUTE, 0);
		c.set(GregorianCalendar.SECOND, 0);
		// Truncates to the start of the hour at midnight and adds 24 hours in milliseconds.
		return new Date(c.getTimeInMillis() + 86400000L);
	}

	public static float[] parseFloats(String text) {
		if (text != null) {
			Matcher m = numberPattern.matcher(text);
			float[] result = new float[]{Float.NaN, Float.NaN};
			int count = 0;
			// Takes at most the first two unsigned numbers: "3-5 mi" gives [3, 5] and "7 mi" gives
			// [7]. Null or digit-free text gives an empty array.
			while (m.find() && count < 2) {
				result[count++] = Float.parseFloat(m.group());
			}
			if (count > 0) {
				return count != 2 ? new float[]{result[0]} : result;
			}
		}
		return new float[0];
	}

	public static int indexOfRegex(String pattern, String text) {
		// Compiles the pattern on every call. Returns the start of the first match, or -1.
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(text);
		return matcher.find() ? matcher.start() : -1;
	}

	public static String formatTime(String t) {
		try {
			// Both formats are created on first use with the default locale at that moment.
			if (timeFormat == null) {
				shortDateFormat = new SimpleDateFormat("MMM d");
				timeFormat = new SimpleDateFormat("h:mm a");
			}
			String[] parts = t.split(":");
			int hour = Integer.parseInt(parts[0]),
				minute = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			// Reads "H:mm" in 24-hour form, so "14:30" becomes "2:30 PM" for today. An hour of 0
			// or any parse error returns null.
			if (hour > 0) {
				Date now = new Date();
				GregorianCalendar cal = calendar;
				cal.setTime(now);
				cal.set(GregorianCalendar.HOUR_OF_DAY, hour);
				cal.set(GregorianCalendar.MINUTE, minute);
				return timeFormat.format(cal.getTime());
			}
		} catch (Exception ex) {
			// fall through and return null
		}
		return null;
	}

	public static String formatDate(Date date) {
		if (timeFormat == null) {
			shortDateFormat = new SimpleDateFormat("MMM d");
			timeFormat = new SimpleDateFormat("h:mm a");
		}
		// Today's dates show only the time; other dates show month and day, as in "Mar 5".
		if (DateUtils.isToday(date.getTime())) {
			return timeFormat.format(date);
		} else {
			return shortDateFormat.format(date);
		}
	}

	public static String formatDistance(float feet, boolean fromMetric) {
		String format;
		if (Float.isNaN(feet)) {
			return "";
		}
		// Converts only when the source unit differs from the display unit: 10 with fromMetric
		// true and useMetric false becomes 10/1.609344 = 6.2137, printed as "6.2 mi". NaN gives an
		// empty string.
		if (useMetric != fromMetric) {
			if (useMetric) {
				feet *= 1.609344f; // miles to kilometers
			} else {
				feet /= 1.609344f; // kilometers to miles
			}
		}
		if (useMetric) {
			format = "%.1f km";
		} else {
			format = "%.1f mi";
		}
		return String.format(format, feet);
	}

	public static String formatDistanceRange(String distance, boolean fromMetric) {
		try {
			// Position of the first letter, including any spaces before it, which marks where the
			// unit starts.
			int index = indexOfRegex("[ ]*[a-zA-Z]", distance);
			float[] values = parseFloats(distance);
			String result = formatDistance(values[0], fromMetric);
			if (values.length > 1) {
				// Keeps only the number from the first value, so "3-5 mi" is rendered as "3.0-5.0
				// mi" plus any text after the original unit.
				result = result.split(" ")[0];
				result +="-"+formatDistance(values[1], fromMetric);
			}
			// Keeps the text after the unit word: "3 mi uphill" gives index 1, and dropping " mi"
			// leaves " uphill", so the result is "3.0 mi uphill". Text with no number fails at
			// values[0] and returns null.
			if (index >= 0) {
				result += distance.substring(index).replaceFirst("^[ ]*[a-zA-Z]+", "");
			}
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	public static String formatLength(float length, boolean fromImperial) {
		String format;
		if (Float.isNaN(length)) {
			return "";
		}
		// Converts by a factor of 2.54 when useMetric and fromImperial differ. Metric lengths
		// print as whole centimetres; imperial ones print with one decimal.
		if (useMetric != fromImperial) {
			if (useMetric) {
				length *= 2.54f; // inches to cm
			} else {
				length /= 2.54f; // cm to inches
			}
		}
		if (useMetric) {
			format = "%.0f cm";
		} else {
			format = "%.1f in";
		}
		return String.format(format, length);
	}

	public static String formatAltitude(float feet, boolean fromMetric) {
		String format;
		if (Float.isNaN(feet)) {
			return "";
		}
		if (useMetric != fromMetric) {
			if (useMetric) {
				feet *= 0.3048f;
			} else {
				feet *= 3.28084f;
			}
		}
		if (useMetric) {
			format = "%s m";
		} else {
			format = "%s ft";
		}
		// Truncates to a whole number, then groups digits by locale, so 12345.9 ft shows as
		// "12,345 ft" in English.
		return String.format(format, NumberFormat.getInstance().format((long)feet));
	}

	public static String formatSpeed(float speed) {
		String format;
		if (Float.isNaN(speed)) {
			return "";
		}
		if (!useMetric) {
			if (useMetric) {
				speed *= 1.609344f; // miles to kilometers
			} else {
				speed /= 1.609344f; // kilometers to miles
			}
		}
		// Shows one decimal, as in "62.1 mph".
		if (useMetric) {
			format = "%.1f km/h";
		} else {
			format = "%.1f mph";
		}
		return String.format(format, speed);
	}

	/* Converts speed data to a formatted string rounded to whole units.
	 * @param speed - speed prior to conversion
	 * @param fromMetric - true if speed is in km/h
	 */
	public static String formatSpeedRounded(float speed, boolean fromMetric) {
		String format;
		if (Float.isNaN(speed)) {
			return "";
		}
		// 100 with fromMetric true and useMetric false gives 62.137, shown as "62 mph".
		if (useMetric != fromMetric) {
			if (useMetric) {
				speed *= 1.609344f; // miles to kilometers
			} else {
				speed /= 1.609344f; // kilometers to miles
			}
		}
		if (useMetric) {
			format = "%.0f km/h";
		} else {
			format = "%.0f mph";
		}
		return String.format(format, speed);
	}

	public static Bitmap loadProfileImage() {
		Bitmap image = null;
		FileInputStream stream = null;
		try {
			synchronized (profileImageLock) {
				stream = TappedApp.appContext.openFileInput("profile_image.png");
				// decodeStream returns null for data it cannot decode. A missing file or running
				// out of memory is also caught, so the caller gets null in each case.
				image = BitmapFactory.decodeStream(stream);
			}
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return image;
	}

	public static Typeface loadTypeface(String pattern) {
		if (pattern != null) {
			try {
				String[] fontList = TappedApp.appContext.getAssets().list("fonts");
				// Returns the first file in assets/fonts whose name starts with the pattern, in
				// the order list() gives them, or null if none matches.
				for (String file : fontList) {
					if (file.startsWith(pattern)) {
						return Typeface.createFromAsset(TappedApp.appContext.getAssets(), "fonts/" + file);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public static boolean isJsonString(String data) {
		boolean result = false;
		if ((data != null) && (data.length() > 0)) {
			// Checks only the first character, so text with leading whitespace counts as not JSON,
			// and "{abc" counts as JSON.
			char c = data.charAt(0);
			if ((c == '{') || (c == '[')) {
				result = true;
			}
		}
		return result;
	}

	public static boolean isSameDay(Date d1, Date d2) {
		GregorianCalendar cal = AppUtils.calendar;

		// A null second date never matches, while a null first date stands for the current time.
		if (d2 == null) {
			return false;
		}

		if (d1 == null) {
			d1 = new Date();
		}

		cal.setTime(d1);
		// The same date in another year is another day.
		int day = cal.get(GregorianCalendar.DAY_OF_YEAR);
		int year = cal.get(GregorianCalendar.YEAR);
		cal.setTime(d2);
		return day == cal.get(GregorianCalendar.DAY_OF_YEAR) && year == cal.get(GregorianCalendar.YEAR);
	}

	public static DictionaryKey parseJson(String message) {
		DictionaryKey object = null;
		if (message != null) {
			try {
				// Returns null for null input, for a syntax error, and for a primitive root such
				// as "42", since only array and object roots are converted.
				JsonElement rootNode = (JsonElement)jsonParser.parse(message);
				if (rootNode instanceof com.google.gson.JsonArray) {
					object = convertJsonArray(rootNode.getAsJsonArray());
				} else if (rootNode instanceof com.google.gson.JsonObject) {
					object = convertJsonObject(rootNode.getAsJsonObject());
				}
			} catch (Exception e) {
				Log.e("String", "JSON parse error");
			}
		}
		return object;
	}

	public static DictionaryKey readPlist(File folder, String filename) {
		DictionaryKey plist = null;
		try {
			synchronized (fileLock) {
				// With no folder, the file comes from the bundled asset "plists/<name>.plist".
				// With a folder, the filename is used as given, with no extension added. Errors
				// are printed and give null.
				if (folder == null) {
					InputStream stream = TappedApp.appContext.getAssets().open("plists/" + filename + ".plist");
					plist = PlistReader.parse(stream);
				} else {
					File f = new File(folder, filename);
					InputStream stream = new FileInputStream(f);
					try {
						plist = PlistReader.parse(stream);
					} finally {
						try {
							stream.close();
						} catch (IOException ex) {
							// ignore close failure
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plist;
	}

	public static PointF parsePointFFromJson(DictionaryKey pointKey) {
		PointF p = new PointF();
		try {
			// Uses the key's text in the same "{x,y}" form as parsePointF. A null key or bad text
			// leaves (0,0) or a partly filled point.
			String s = pointKey.toString();
			int i = s.indexOf(',');
			p.x = Float.parseFloat(s.substring(1, i));
			p.y = Float.parseFloat(s.substring(i+1, s.length()-1));
		} catch (Exception ex) {
			// silently fail
		}
		return p;
	}

}
