/*
 * Turns stored GPS point logs into per-day ski logs and keeps season lists of them. scanLogFiles
 * lists the dated TrackLog_ files that fall in the resort's season and the season years they
 * cover. getLogs and getSecondaryLogs then create empty arrays that background tasks on a
 * single-thread executor fill. buildLog runs detectTracks, which splits a day's points into runs
 * at turns in the smoothed accuracy trend or at position jumps, and hands each run to createTrack
 * for speed, distance and drop figures. addLog and deleteLog keep both lists, the page cache and
 * the TrackStats totals in step and broadcast changes, while helpers export a log as KML or draw
 * it into a bitmap.
 */
package app.lifts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.l_2;
import com.welriria.app.TappedApp;

import loaders.SeasonLoadTask;
import mapview.GeoPosition;
import model.BinaryData;
import model.DateValue;
import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import util.StringUtil;
import workers.LogLoadTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackManager
{
	/**
	 * Broadcast through TappedApp after logs (logsUpdated) or secondaryLogs (seasonLogsUpdated)
	 * and their stats are replaced.
	 */
	public static final String logsUpdated = TappedApp.packageName + ".logsUpdated";
	public static final String seasonLogsUpdated = TappedApp.packageName + ".seasonLogsUpdated";
	/**
	 * Guards logCache; every get, put and remove on the cache in this class holds it.
	 */
	public static final Object lock = new Object();
	/**
	 * Season-selection parameters read from a bundled plist at class load; scanLogFiles overwrites
	 * its values and state entries.
	 */
	public static final JsonObject seasonParams = (JsonObject)AppUtils.readPlist(null, "SeasonYearParameters");
	public static final TrackManager instance = new TrackManager();
	/**
	 * yy_MM_dd gives the same text as fileNameFormatter, so names made by fileNameFor can be read
	 * back by parseDate.
	 */
	public static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yy_MM_dd");
	public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM d");
	public static final SimpleDateFormat longDateFormat = new SimpleDateFormat("MMM d yyyy");
	public static final DateTimeFormatter fileNameFormatter = DateTimeFormatter.ofPattern("'TrackLog_'yy_MM_dd'.plist'");
	/**
	 * Both lists are newest first and are replaced wholesale by scanLogFiles; addLog may prepend a
	 * file name.
	 */
	public static ArrayList trackFileNames = new ArrayList();
	public static ArrayList seasonYears = new ArrayList();

	/**
	 * Null means not yet loaded; the getters replace null with an empty array that a background
	 * task fills.
	 */
	public JsonArray logs;
	public JsonArray secondaryLogs;
	/**
	 * Totals for logs and secondaryLogs, recomputed from the whole list whenever that list
	 * changes.
	 */
	public TrackStats stats;
	public TrackStats secondaryStats;
	/**
	 * One thread, so load tasks run one at a time in the order submitted.
	 */
	public final ExecutorService executor;
	public final Paint paint;
	/**
	 * Scratch turn records reused by every detectTracks call; at most 250 turns per log are kept.
	 */
	public final TrackSegment[] segments;
	public final PageCache logCache;

	public TrackManager()
	{
		final Calendar calendar = new GregorianCalendar();
		executor = Executors.newSingleThreadExecutor();
		calendar.get(Calendar.YEAR);
		stats = new TrackStats();
		secondaryStats = new TrackStats();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		segments = new TrackSegment[250];
		logCache = new PageCache(this,60,1);
		// All slots are filled up front so detectTracks only overwrites fields and never
		// allocates.
		for (int i = 0; i < 250; ++i)
			segments[i] = new TrackSegment();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Scans points in [startIndex, endIndex), with both bounds clamped to the list, and returns
	 * the index with the smallest sum of squared coordinate differences from the key, which must
	 * be a Coordinates. Ties keep the earlier index, and an empty range returns the clamped start;
	 * for example, startIndex -5 and endIndex 3 scan indices 0 to 2.
	 */
	public static int closestIndex(final ArrayList trkPoints, final DictionaryKey dictionaryKey, int startIndex, int endIndex)
	{
		final Coordinates coordinates = (Coordinates)dictionaryKey;
		final GeoPosition geoPosition = new GeoPosition();
		if (startIndex < 0)
			startIndex = 0;
		if (endIndex > trkPoints.size())
			endIndex = trkPoints.size();
		double bestDistance = Double.MAX_VALUE;
		int bestIndex = startIndex;
		while (startIndex < endIndex)
		{
			geoPosition.loadFrom((BinaryData)trkPoints.get(startIndex));
			final double dx = coordinates.latitude - geoPosition.location.longitude;
			final double dy = coordinates.longitude - geoPosition.location.latitude;
			final double distance = dy * dy + dx * dx;
			if (distance < bestDistance)
			{
				bestIndex = startIndex;
				bestDistance = distance;
			}
			++startIndex;
		}
		return bestIndex;
	}

	/**
	 * Reads a name in the TrackLog_yy_MM_dd.plist form as midnight of that day in the resort's
	 * time zone. Any other name prints the stack trace and returns null, which scanLogFiles uses
	 * to skip the file.
	 */
	public static Date parseDate(final String s)
	{
		try
		{
			return Date.from(LocalDate.parse(s,fileNameFormatter).atStartOfDay(TappedApp.resortState.zone).toInstant());
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for an empty log map. Otherwise each enabled run becomes one placemark,
	 * numbered from 1 in run order, whose coordinates are the run's points from trackStartPoint to
	 * trackEndPoint inclusive, written as longitude,latitude,accuracy between the prefix asset and
	 * the closing tags.
	 */
	public static String buildKml(final JsonObject log)
	{
		final JsonArray runs = (JsonArray)log.get("logRuns");
		final GeoPosition pos = new GeoPosition();
		String s = null;
		if (log.map.size() > 0)
		{
			final JsonArray pointsArray = (JsonArray)log.get("logPoints");
			final ArrayList points = pointsArray.items;
			final StringBuilder buf = new StringBuilder(AppUtils.readAssetAsString("kml_prefix.txt"));
			final String placemarkStr = AppUtils.readAssetAsString("kml_placemark.txt");
			int count = 0;
			for (final JsonObject track : (ArrayList<JsonObject>)runs.items)
				if (track.getBoolean("trackEnabled"))
				{
					int startIndex = (int)((NumberValue)track.get("trackStartPoint")).longValue;
					final int endIndex = (int)((NumberValue)track.get("trackEndPoint")).longValue;
					// The capacity guesses about 25 characters per point; the buffer grows if that
					// is too small.
					final StringBuffer coordBuf = new StringBuffer((endIndex - startIndex)*25);
					while (startIndex <= endIndex)
					{
						pos.loadFrom((BinaryData)points.get(startIndex++));
						// Locale.US keeps the decimal separator a dot whatever the device locale,
						// as KML coordinates require.
						coordBuf.append(String.format(Locale.US,"%.6f,%.6f,%.0f ",pos.location.longitude,pos.location.latitude,pos.accuracy));
					}
					// The placemark asset is a format string that takes the run number, then the
					// coordinate text.
					buf.append(String.format(placemarkStr,++count,coordBuf));
				}
			s = buf.append("</Document>\n</kml>").toString();
		}
		return s;
	}

	/**
	 * The year the date's season started in: for a season that runs past December (start month
	 * after end month), January to the end month belong to the season of the year before.
	 */
	public static int seasonYear(final Date date)
	{
		final ResortMap resortState = TappedApp.resortState;
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1. With startMonth 11 and endMonth 4, a day in
		// March gives 3 <= 4 and counts toward the previous year; with startMonth 1 the first test
		// fails and the calendar year is kept.
		if (resortState.endMonth < resortState.startMonth && calendar.get(Calendar.MONTH) + 1 <= resortState.endMonth)
			return year - 1;
		return year;
	}

	public static String fileNameFor(final Date date)
	{
		return String.format("%s%s.plist","TrackLog_",fileDateFormat.format(date));
	}

	/**
	 * Returns Today when AppUtils.isSameDay(null, date) holds, the form with the year for dates
	 * before seasonRange.b, and month and day otherwise.
	 */
	public static String formatLogDate(final JsonObject jsonObject)
	{
		final Date date = jsonObject.getDate("logDate");
		if (AppUtils.isSameDay(null,date))
			return "Today";
		if (date.before((Date)TappedApp.resortState.seasonRange.b))
			return TrackManager.longDateFormat.format(date);
		return TrackManager.shortDateFormat.format(date);
	}

	/**
	 * Returns every TrackLog_ name in the order File.list gives it, with no season filter and no
	 * sort; scanLogFiles applies both.
	 */
	public static ArrayList listTrackFiles()
	{
		final String[] list = TappedApp.filesDir.list();
		final ArrayList<String> fileNames = new ArrayList<String>(30);
		for (final String str : list)
			if (str.startsWith("TrackLog_"))
				fileNames.add(str);
		return fileNames;
	}

	/**
	 * Uses the same clamped scan as closestIndex, but over the accuracy value: maxFlag picks the
	 * largest, otherwise the smallest, and the first index wins ties. The maximum search starts at
	 * 0.0, so when no value is above zero the clamped start is returned.
	 */
	public static int findExtremeIndex(final ArrayList trkPoints, final boolean maxFlag, int startIndex, int endIndex)
	{
		final GeoPosition currentPos = new GeoPosition();
		double extreme = (maxFlag) ? 0.0 : Double.MAX_VALUE;
		if (startIndex < 0)
			startIndex = 0;
		if (endIndex > trkPoints.size())
			endIndex = trkPoints.size();
		int extremeIndex = startIndex;
		while (startIndex < endIndex)
		{
			currentPos.loadFrom((BinaryData)trkPoints.get(startIndex));
			if ((maxFlag && currentPos.accuracy > extreme) || (!maxFlag && currentPos.accuracy < extreme))
			{
				extreme = currentPos.accuracy;
				extremeIndex = startIndex;
			}
			++startIndex;
		}
		return extremeIndex;
	}

	/**
	 * Removes, in place, every point whose speed is above 30 or whose accuracy is below
	 * GeoPosition.FLOOR_SCALE, and returns the same array. A null read is returned as is.
	 */
	public static JsonArray loadAndPrune(final String s)
	{
		final JsonArray array = (JsonArray)AppUtils.readPlist(TappedApp.filesDir,s);
		if (array != null)
		{
			final ArrayList list = array.items;
			// Walking from the end lets list.remove(i) run without shifting the indices still to
			// be visited.
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final BinaryData binaryData = (BinaryData)list.get(i);
				// Points are kept only with a speed of at most 30 and an accuracy of at least FLOOR_SCALE
				if (binaryData.data.length != 48)
				{
					// Records of any length other than 48 are read with Java serialization; a read
					// that fails or yields another type lands in the catch, and the point is
					// removed.
					try
					{
						final ByteArrayInputStream in = new ByteArrayInputStream(binaryData.data);
						final GeoPosition geoPosition = (GeoPosition)new ObjectInputStream(in).readObject();
						if (geoPosition.speed <= 30.0 && geoPosition.accuracy >= GeoPosition.FLOOR_SCALE)
						{
							continue;
						}
					}
					catch (final Exception ex)
					{
					}
				}
				else
				{
					// A 48-byte record is six doubles in ByteBuffer's big-endian order; slot 3
					// holds the accuracy and slot 4 the speed tested here.
					final DoubleBuffer asDoubleBuffer = ByteBuffer.wrap(binaryData.data).asDoubleBuffer();
					if (asDoubleBuffer.get(4) <= 30.0 && asDoubleBuffer.get(3) >= GeoPosition.FLOOR_SCALE)
					{
						continue;
					}
				}
				// Reached only when neither keep test passed.
				list.remove(i);
			}
		}
		return array;
	}

	/**
	 * Adds up logDrop, logDistance and the number of logRuns over all logs and keeps the largest
	 * of each, with ties keeping the first; count is the number of logs. A null array gives an
	 * all-zero TrackStats.
	 */
	public static TrackStats computeStats(final JsonArray jsonArray)
	{
		final TrackStats trackInfo = new TrackStats();
		if (jsonArray != null)
		{
			for (final JsonObject dataObject : (ArrayList<JsonObject>)jsonArray.items)
			{
				final float drop = (float)((NumberValue)dataObject.get("logDrop")).doubleValue;
				if (drop > trackInfo.maxDrop)
				{
					trackInfo.maxDrop = drop;
					dataObject.getDate("logDate");
				}
				trackInfo.vertical += drop;
				final float distance = (float)((NumberValue)dataObject.get("logDistance")).doubleValue;
				if (distance > trackInfo.maxDistance)
				{
					trackInfo.maxDistance = distance;
					dataObject.getDate("logDate");
				}
				trackInfo.distance += distance;
				final int size = ((JsonArray)dataObject.get("logRuns")).items.size();
				if (size > trackInfo.maxRuns)
				{
					trackInfo.maxRuns = size;
					dataObject.getDate("logDate");
				}
				trackInfo.treks += size;
				++trackInfo.count;
			}
		}
		return trackInfo;
	}

	/**
	 * Summarises points startIndex to endIndex as one run, or returns null. Spans of four steps or
	 * fewer are rejected, so 10 to 15 passes and 10 to 14 does not. Outside summer mode the run
	 * must also lose enough height, as checked further down.
	 */
	public static JsonObject createTrack(final ArrayList list, final int startIndex, final int endIndex, final JsonObject liftFeature)
	{
		if (endIndex <= startIndex + 4)
			return null;
		final GeoPosition startPos = new GeoPosition((BinaryData)list.get(startIndex));
		final GeoPosition endPos = new GeoPosition((BinaryData)list.get(endIndex));
		double duration = endPos.timestamp - startPos.timestamp;
		double topAltitude = 0.0;
		if (liftFeature != null)
		{
			final NumberValue numberValue = (NumberValue)liftFeature.get("topAlt");
			if (numberValue != null)
				topAltitude = numberValue.doubleValue;
		}
		// Without a lift height, the start point's accuracy serves as the top, so the drop is
		// measured from where the points begin.
		if (topAltitude == 0.0)
			topAltitude = startPos.accuracy;
		// Outside summer mode, the start moves past any level stretch and the end is trimmed back
		// past long time gaps. duration and trackStartTime use these trimmed ends, while
		// trackStartPoint, trackDrop and the speed list still use the indices that were passed in.
		if (!TappedApp.resortState.summer)
		{
			final GeoPosition probe = new GeoPosition();
			// The run starts just before the altitude first falls 10 below the start
			int runStart = startIndex;
			for (int j = startIndex + 1; j < endIndex; ++j)
			{
				probe.loadFrom((BinaryData)list.get(j));
				if (probe.accuracy < startPos.accuracy - 10.0)
				{
					runStart = j - 1;
					startPos.loadFrom((BinaryData)list.get(runStart));
					break;
				}
			}
			if (endIndex <= runStart)
				return null;
			// Walk back from the end over points that are more than 10 s apart
			final GeoPosition later = new GeoPosition();
			int index = endIndex;
			double endTime;
			do
			{
				later.loadFrom((BinaryData)list.get(index));
				--index;
				probe.loadFrom((BinaryData)list.get(index));
				endTime = later.timestamp;
			}
			while (endTime > probe.timestamp + 10.0 && index > runStart);
			duration = endTime - startPos.timestamp;
		}
		// Outside summer mode a run must end more than 10 below its top, so topAlt 2000 with an
		// end at 1995 is rejected. Summer mode accepts any drop, negative ones included.
		if (!(topAltitude > endPos.accuracy + 10.0 || TappedApp.resortState.summer))
		{
			return null;
		}
		final JsonObject trackInfo = new JsonObject();
		final JsonArray array = new JsonArray(endIndex + 1 - startIndex);
		// Ring of the last four accepted speeds. Their largest sum divided by 4 becomes
		// trackMaxSpeed: 8, 9, 10 and 11 give 9.5, and fewer than four accepted speeds leave it at
		// 0.
		final double[] recentSpeeds = new double[4];
		final ArrayList<Float> elements = array.items;
		int speedCount = 0;
		double maxSpeedSum = 0.0;
		double distance = 0.0;
		double lastAltitude = 0.0;
		double lastTime = 0.0;
		double lastLongitude = 0.0;
		double lastLatitude = 0.0;
		double smoothedSpeed = 0.0;
		double previousSpeed = 0.0;
		final GeoPosition geo3 = new GeoPosition();

		for (int k = startIndex; k <= endIndex; ++k)
		{
			geo3.loadFrom((BinaryData)list.get(k));
			// A point is used only if it is later than the last used point and has speed and
			// heading both under 10. A skipped point still adds a speed entry that repeats the
			// last smoothed value, so trackSpeeds keeps one entry per index from startIndex to
			// endIndex.
			if (geo3.timestamp > lastTime && geo3.speed < 10.0 && geo3.heading < 10.0)
			{
				double speed;
				// The first used point has no predecessor (lastAltitude is still 0) and gets speed
				// 0; a used point whose accuracy is 0 makes the next one start over in the same
				// way.
				if (lastAltitude > 0.0)
				{
					// Longitude degrees are scaled by the resort's scale and latitude degrees by
					// 111111, the common approximation of metres per degree of latitude; the
					// accuracy difference is the third axis.
					final double dx = (geo3.location.longitude - lastLongitude) * TappedApp.resortState.scale;
					final double dy = (geo3.location.latitude - lastLatitude) * 111111.0;
					final double dz = geo3.accuracy - lastAltitude;
					final double sqrt = Math.sqrt(dx * dx + dy * dy + dz * dz);
					speed = sqrt / (geo3.timestamp - lastTime);
					// Steps of 30 or more still add to the distance but never enter the max-speed
					// window.
					if (speed < 30.0)
					{
						recentSpeeds[speedCount % 4] = speed;
						if (++speedCount >= 4 && recentSpeeds[0] + recentSpeeds[1] + recentSpeeds[2] + recentSpeeds[3] > maxSpeedSum)
							maxSpeedSum = recentSpeeds[0] + recentSpeeds[1] + recentSpeeds[2] + recentSpeeds[3];
					}
					distance += sqrt;
				}
				else
				{
					speed = 0.0;
				}
				// Averages this step's speed with the previous step's to damp single-sample
				// spikes.
				smoothedSpeed = (previousSpeed + speed) / 2.0;
				lastLongitude = geo3.location.longitude;
				lastLatitude = geo3.location.latitude;
				lastAltitude = geo3.accuracy;
				lastTime = geo3.timestamp;
				previousSpeed = speed;
			}
			// Speeds are stored as a 0..1 fraction of 20 (10 becomes 0.5); values above 20 are
			// stored as 1.0.
			elements.add((smoothedSpeed > 20.0) ? 1.0f : (float)smoothedSpeed / 20.0f);
		}
		trackInfo.put(array,"trackSpeeds");
		trackInfo.putValue(maxSpeedSum / 4.0,"trackMaxSpeed");
		trackInfo.putValue(distance,"trackDistance");
		trackInfo.putValue(startIndex,"trackStartPoint");
		trackInfo.putValue(endIndex,"trackEndPoint");
		trackInfo.putValue(startPos.timestamp,"trackStartTime");
		trackInfo.putValue(true,"trackEnabled");
		trackInfo.putValue(topAltitude - endPos.accuracy,"trackDrop");
		trackInfo.putValue(duration,"trackDuration");
		if (liftFeature != null)
			trackInfo.put(liftFeature,"tracklift");
		return trackInfo;
	}

	public final JsonArray getLogs()
	{
		if (logs == null)
			reloadLogs();
		return logs;
	}

	public final void reloadLogs()
	{
		logs = new JsonArray(TrackManager.trackFileNames.size());
		if (TrackManager.seasonYears.size() > 0)
		{
			final int selected = PreferenceStore.getInt("seasonYear");
			int lastYear;
			int firstYear;
			// Selection 0 spans from the oldest listed year (the list is newest first) to the
			// current year; selection n picks the single year at list position n-1.
			if (selected == 0)
			{
				firstYear = (int)StringUtil.elementAt(TrackManager.seasonYears,TrackManager.seasonYears.size() - 1);
				lastYear = TappedApp.resortState.currentYear;
			}
			else
			{
				firstYear = (int)TrackManager.seasonYears.get(selected - 1);
				lastYear = firstYear;
			}
			final l_2 seasonRangeForYear = TappedApp.resortState.seasonRangeForYear(firstYear);
			final l_2 seasonRangeForYear2 = TappedApp.resortState.seasonRangeForYear(lastYear);
			final Handler handler = new Handler(Looper.getMainLooper());
			final SeasonLoadTask command = new SeasonLoadTask(this,seasonRangeForYear,seasonRangeForYear2,handler,3);
			executor.execute(command);
		}
	}

	/**
	 * Splits a day's points into runs and returns the createTrack results in order. Outside
	 * downhill-logging mode it finds top and bottom turns in the accuracy trend, matches them to
	 * lifts and builds a run from each top to the next bottom. In downhill mode it cuts wherever
	 * consecutive points lie more than 100 apart. Because it uses the shared segments array, calls
	 * must not overlap; buildLog serialises them on this.
	 */
	public final ArrayList detectTracks(final JsonArray jsonArray)
	{
		final ArrayList points = jsonArray.items;
		final ArrayList list = new ArrayList(30);
		final int size = points.size();

		if (!TappedApp.resortState.loggingDownhill)
		{
			// Sum of the last 8 altitudes; a change in its trend marks a lift top or a run bottom
			final double[] altitudes = new double[8];
			final GeoPosition geo = new GeoPosition();
			final GeoPosition geo2 = new GeoPosition();
			int segmentCount = 0;
			int i = 0;
			double previousSum = 0.0;
			int trend = 0;
			double startLevel = 0.0;
			final TrackSegment[] segments = this.segments;

			while (i < size)
			{
				geo.loadFrom((BinaryData)points.get(i));
				// The first eight samples only fill the window. At i == 7 the window is full and
				// startLevel becomes its mean, the reference level for the first turn.
				altitudes[i % 8] = geo.accuracy;
				double sum = 0.0;
				for (int j = 0; j < 8; ++j)
					sum += altitudes[j];
				if (i >= 8)
				{
					int direction;
					if (sum > previousSum)
						direction = 1;
					else if (sum < previousSum)
						direction = -1;
					else
						direction = 0;
					// The first nonzero change sets the trend; equal sums neither start nor end a
					// trend.
					if (trend == 0)
						trend = direction;
					if (direction != 0 && trend != direction)
					{
						// The level is the window mean just before the change; a previous sum of
						// 16000 gives 2000.
						final double level = previousSum / 8.0;
						final double lastLevel;
						if (segmentCount != 0)
							lastLevel = segments[segmentCount - 1].level;
						else
							lastLevel = startLevel;
						// A turn counts only if the level moved more than 10 from the last turn
						boolean turn = (direction > 0 && level < lastLevel - 10.0) || (direction < 0 && level > lastLevel + 10.0);
						// A turn within seven samples of the last recorded one is kept only if
						// more than 10 s passed between them.
						if (turn && segmentCount > 0)
						{
							final int lastStart = segments[segmentCount - 1].startIndex;
							if (i <= lastStart + 7)
							{
								geo2.loadFrom((BinaryData)points.get(lastStart));
								geo.loadFrom((BinaryData)points.get(i - 4));
								turn = geo.timestamp - geo2.timestamp > 10.0;
							}
						}
						// Turns after the 250th are dropped.
						if (turn && segmentCount < 250)
						{
							// A turn with the same trend as the last recorded one replaces it, so
							// recorded turns alternate between tops (trend 1, rising before) and
							// bottoms (trend -1).
							if (segmentCount != 0 && segments[segmentCount - 1].direction == trend)
								--segmentCount;
							final TrackSegment trackSegment = segments[segmentCount];
							// i - 4 lies in the middle of the 8-sample window, near where the
							// change took place.
							trackSegment.startIndex = i - 4;
							trackSegment.direction = trend;
							trackSegment.level = level;
							++segmentCount;
						}
						// The trend follows the change even when the turn is not recorded.
						trend = direction;
					}
				}
				else
				{
					startLevel = sum / 8.0;
				}
				++i;
				previousSum = sum;
			}

			for (int k = 0; k < segmentCount; ++k)
			{
				final TrackSegment trackSegment2 = segments[k];
				if (trackSegment2.direction > 0)
				{
					// Average a few points before the top to find the lift that was ridden
					int from = trackSegment2.startIndex - 20;
					final int previousStart;
					if (k != 0)
						previousStart = segments[k - 1].startIndex;
					else
						previousStart = 0;
					int to;
					if (k < segmentCount - 1)
						to = segments[k + 1].startIndex;
					else
						to = size;
					if (from < previousStart)
						from = previousStart;
					// A top at 100, with the previous turn at 60 and the next at 140, averages
					// points 80 to 87.
					final int limit = from + 8;
					if (limit < to)
						to = limit;
					double latitudeSum = 0.0;
					double longitudeSum = 0.0;
					for (int l = from; l < to; ++l)
					{
						geo.loadFrom((BinaryData)points.get(l));
						latitudeSum += geo.location.latitude;
						longitudeSum += geo.location.longitude;
					}
					final double count = to - from;
					JsonObject liftAt = LiftStatusManager.getInstance().liftAt(longitudeSum / count, latitudeSum / count);
					if (liftAt != null)
					{
						final NumberValue numberValue = (NumberValue)liftAt.get("topAlt");
						if (numberValue != null)
						{
							geo.loadFrom((BinaryData)points.get(segments[k].startIndex));
							// A lift whose topAlt is more than 100 above this top's accuracy is
							// discarded, and the nearestLiftTo search runs instead.
							if (numberValue.doubleValue - geo.accuracy > 100.0)
								liftAt = null;
						}
					}
					if (liftAt == null)
					{
						geo.loadFrom((BinaryData)points.get(segments[k].startIndex));
						liftAt = LiftStatusManager.getInstance().nearestLiftTo(geo.location.longitude, geo.location.latitude, true, 0.0011111);
					}
					trackSegment2.lift = liftAt;
					if (liftAt != null)
					{
						final DictionaryKey topPoint = liftAt.get("topPoint");
						final int start = segments[k].startIndex;
						// With a lift, the top is the point within 12 of the turn that lies
						// nearest its topPoint; without one, it is the point with the largest
						// accuracy in that window.
						trackSegment2.extremeIndex = closestIndex(points, topPoint, start - 12, start + 12);
					}
					else
					{
						final int start = trackSegment2.startIndex;
						trackSegment2.extremeIndex = findExtremeIndex(points, true, start - 12, start + 12);
						// A top without a lift takes the previous turn's lift when that lift's
						// topAlt is within 100 of the chosen point.
						if (k != 0)
						{
							final int previous = k - 1;
							if (segments[previous].lift != null)
							{
								geo.loadFrom((BinaryData)points.get(segments[k].extremeIndex));
								final NumberValue numberValue2 = (NumberValue)segments[previous].lift.get("topAlt");
								if (numberValue2 != null && Math.abs(numberValue2.doubleValue - geo.accuracy) < 100.0)
									segments[k].lift = segments[previous].lift;
							}
						}
					}
				}
				else
				{
					geo.loadFrom((BinaryData)points.get(trackSegment2.startIndex));
					trackSegment2.lift = LiftStatusManager.getInstance().nearestLiftTo(geo.location.longitude, geo.location.latitude, false, 0.00055555);
					// A bottom's end point is chosen within 4 of the turn: the point nearest the
					// lift's basePoint, or the one with the lowest accuracy.
					final int from = trackSegment2.startIndex - 4;
					final int to = trackSegment2.startIndex + 4;
					if (trackSegment2.lift != null)
					{
						final DictionaryKey basePoint = trackSegment2.lift.get("basePoint");
						trackSegment2.extremeIndex = closestIndex(points, basePoint, from, to);
					}
					else
					{
						trackSegment2.extremeIndex = findExtremeIndex(points, false, from, to);
					}
					JsonObject previousLift;
					int runStart;
					// A run normally starts at the previous top's chosen point and takes that
					// top's lift. The first turn has no top before it, so its run starts at the
					// point, among the first 8, nearest the top of the lift closest to point 0, or
					// at point 0.
					if (k == 0)
					{
						geo.loadFrom((BinaryData)points.get(0));
						previousLift = LiftStatusManager.getInstance().nearestLiftTo(geo.location.longitude, geo.location.latitude, true, 0.0011111);
						if (previousLift != null)
							runStart = closestIndex(points, previousLift.get("topPoint"), 0, 8);
						else
							runStart = 0;
					}
					else
					{
						final TrackSegment trackSegment3 = segments[k - 1];
						runStart = trackSegment3.extremeIndex;
						previousLift = trackSegment3.lift;
					}
					final JsonObject track = createTrack(points, runStart, segments[k].extremeIndex, previousLift);
					if (track != null)
						list.add(track);
				}
			}
			// A log whose last recorded turn is a top gets one more run, from that top to the
			// final point.
			if (segmentCount != 0)
			{
				final TrackSegment trackSegment4 = segments[segmentCount - 1];
				if (trackSegment4.direction == 1)
				{
					final JsonObject track2 = createTrack(points, trackSegment4.extremeIndex, size - 1, trackSegment4.lift);
					if (track2 != null)
						list.add(track2);
				}
			}
		}
		else
		{
			int runStart = 0;
			int index = 0;
			GeoPosition previous = null;

			while (index < size)
			{
				final GeoPosition current = new GeoPosition((BinaryData)points.get(index));
				if (previous != null)
				{
					final double northing = (current.location.latitude - previous.location.latitude) * 111111.0;
					final double easting = (current.location.longitude - previous.location.longitude) * TappedApp.resortState.scale;
					// A jump of more than 100 between points ends the current track
					if (Math.sqrt(easting * easting + northing * northing) > 100.0)
					{
						final JsonObject track3 = createTrack(points, runStart, index - 1, null);
						if (track3 != null)
							list.add(track3);
						runStart = index;
					}
				}
				// Only the first point has no predecessor, so runStart begins at 0.
				if (previous == null)
					runStart = index;
				++index;
				previous = current;
			}
			// The points after the last jump become the final run; createTrack drops it if it is
			// too short.
			if (runStart < index)
			{
				final JsonObject track4 = createTrack(points, runStart, index - 1, null);
				if (track4 != null)
					list.add(track4);
			}
		}
		return list;
	}

	/**
	 * Looks up a built log by file name in logCache while holding the shared lock.
	 */
	public final JsonObject getCachedLog(final String s)
	{
		synchronized (lock)
		{
			return (JsonObject)logCache.get(s);
		}
	}

	/**
	 * Builds a log object from a day's points, or returns null when the points are null or no run
	 * is found. Holding this serialises detectTracks' use of the segments array. Totals are float
	 * sums of the runs' drop, distance and duration. logDate comes from parseDate, so a name not
	 * in the TrackLog_ form gives a null date.
	 */
	public final JsonObject buildLog(final JsonArray jsonArray,final String s)
	{
		synchronized (this)
		{
			if (jsonArray != null)
			{
				final ArrayList<JsonObject> list = detectTracks(jsonArray);
				if (list.size() > 0)
				{
					final JsonObject logInfo = new JsonObject();
					float drop = 0.0f;
					float distance = 0.0f;
					float duration = 0.0f;
					for (final JsonObject trackInfo : list)
					{
						drop += (float)((NumberValue)trackInfo.get("trackDrop")).doubleValue;
						distance += (float)((NumberValue)trackInfo.get("trackDistance")).doubleValue;
						duration += (float)((NumberValue)trackInfo.get("trackDuration")).doubleValue;
					}
					logInfo.put(jsonArray,"logPoints");
					logInfo.put(new NumberValue(drop),"logDrop");
					logInfo.put(new NumberValue(distance),"logDistance");
					logInfo.put(new NumberValue(duration),"logDuration");
					logInfo.putValue(s,"name");
					final JsonArray array = new JsonArray();
					array.items.addAll(list);
					logInfo.put(array,"logRuns");
					logInfo.putValue(parseDate(s),"logDate");
					return logInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Removes a log from the file store, the data source when it is enabled, the live track when
	 * the log is from today, both lists and the cache. getLogs and getSecondaryLogs may first
	 * start a load if a list was never created. Stats are recomputed and both broadcasts sent only
	 * when updateStats is set.
	 */
	public final void deleteLog(final JsonObject jsonObject, final boolean updateStats)
	{
		final String fileName = jsonObject.getString("name");
		new File(TappedApp.filesDir.getPath(),fileName).delete();
		final DailyRunLog dataSource = TappedApp.dataSource;
		if (dataSource != null && dataSource.enabled)
			dataSource.onEvent(fileName);
		// No live track exists when tracking never started in this process.
		if (AppUtils.isSameDay(null,jsonObject.getDate("logDate")) && LocationTracker.getInstance().currentTrack != null)
			LocationTracker.getInstance().currentTrack.clear();
		getLogs().remove(jsonObject);
		getSecondaryLogs().remove(jsonObject);
		synchronized (lock)
		{
			logCache.remove(fileName);
		}
		if (updateStats)
		{
			stats = computeStats(logs);
			TappedApp.broadcast(TrackManager.logsUpdated);
			secondaryStats = computeStats(secondaryLogs);
			TappedApp.broadcast(TrackManager.seasonLogsUpdated);
		}
	}

	/**
	 * Rebuilds trackFileNames and seasonYears from the files directory and clears both loaded
	 * lists so that the next getter reloads them. A file counts if its name parses and its month
	 * lies in the season. When southern and summer are both set, or neither is, the season wraps
	 * the year end, so start 11 and end 4 accept December and February but not July. The other two
	 * cases need startMonth <= month <= endMonth.
	 */
	public final void scanLogFiles()
	{
		logs = null;
		secondaryLogs = null;
		final String[] list = TappedApp.filesDir.list();
		final ArrayList<String> fileNames = new ArrayList<String>(30);
		final ArrayList<Integer> years = new ArrayList<Integer>(30);
		for (final String name : list)
		{
			if (name.startsWith("TrackLog_"))
			{
				final Date date = parseDate(name);
				if (date == null)
					continue;
				final ResortMap resortState = TappedApp.resortState;
				final Calendar seasonCalendar;
				seasonCalendar = AppUtils.calendar;
				seasonCalendar.setTime(date);
				final int month = seasonCalendar.get(Calendar.MONTH) + 1;
				int inSeason;
				if (resortState.southern)
				{
					if (resortState.summer)
						inSeason = ((month >= resortState.startMonth || month <= resortState.endMonth) ? 1 : 0);
					else
						inSeason = ((month >= resortState.startMonth && month <= resortState.endMonth) ? 1 : 0);
				}
				else
				{
					if (resortState.summer)
						inSeason = ((month >= resortState.startMonth && month <= resortState.endMonth) ? 1 : 0);
					else
						inSeason = ((month >= resortState.startMonth || month <= resortState.endMonth) ? 1 : 0);
				}
				if (inSeason != 0)
				{
					final int value = seasonYear(date);
					if (!years.contains(value))
						years.add(value);
					fileNames.add(name);
				}
			}
		}
		int intValue = 0;
		if (years.size() > 0)
		{
			// Sorted newest first. Only the newest year is checked against currentYear, and it is
			// removed if it is later.
			Collections.sort(years,Collections.reverseOrder());
			intValue = years.get(0);
			if (intValue > TappedApp.resortState.currentYear)
			{
				years.remove(0);
				intValue = years.isEmpty() ? 0 : years.get(0);
			}
		}
		final int currentYear = TappedApp.resortState.currentYear;
		// The current year goes in front when the newest remaining year is earlier, or when no
		// year is left.
		if (intValue < currentYear)
			years.add(0,currentYear);
		// yy_MM_dd names sort by date as text, so reverse order puts the newest day first.
		Collections.sort(fileNames,Collections.reverseOrder());
		TrackManager.seasonYears = years;
		TrackManager.trackFileNames = fileNames;
		final JsonObject buildSeasonOptions = TappedApp.resortState.buildSeasonOptions(TrackManager.seasonYears,true);
		TrackManager.seasonParams.put(buildSeasonOptions,"values");
		TrackManager.seasonParams.putValue(PreferenceStore.getInt("seasonYear"),"state");
		TappedApp.broadcast(TrackManager.logsUpdated);
	}

	/**
	 * Like getLogs, but for the secondary list, which LogLoadTask loads. The array is created
	 * before the task is queued.
	 */
	public final JsonArray getSecondaryLogs()
	{
		if (secondaryLogs == null)
		{
			final Handler handler = new Handler(Looper.getMainLooper());
			secondaryLogs = new JsonArray(TrackManager.trackFileNames.size());
			final LogLoadTask command = new LogLoadTask(7, this, handler);
			executor.execute(command);
		}
		return secondaryLogs;
	}

	/**
	 * Draws a log into a new bitmap sized to trackPath's bounds grown by 10, measured from 0,0, or
	 * returns null when there is no path. The path is first stroked wide with round caps. After
	 * that, either each run is redrawn point to point and coloured by speed, or the path is
	 * stroked again, narrower and in one colour. A negative screenPt projects points through the
	 * first glTFMaps entry; otherwise lookupGridPoint resolves them with screenPt.
	 */
	public final Bitmap renderTrackBitmap(final JsonObject log, int screenPt, final Path trackPath)
	{
		if (trackPath == null)
			return null;
		final JsonArray jsonArray = (JsonArray)log.get("logRuns");
		final ArrayList points = ((JsonArray)log.get("logPoints")).items;
		final GeoPosition pos = new GeoPosition();
		final float[] array = {0.0f, 1.0f, 1.0f};
		final Path circlePath = new Path();
		final RectF bounds = new RectF();
		trackPath.computeBounds(bounds,false);
		bounds.inset(-10.0f,-10.0f);
		final Bitmap bitmap = Bitmap.createBitmap((int)bounds.right,(int)bounds.bottom,Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0,PorterDuff.Mode.CLEAR);
		// paint is the shared instance field, so its cap, width and colour are set again on every
		// call.
		final Paint paint = this.paint;
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(-16777216);
		paint.setStrokeWidth(3.0f * TappedApp.density);
		canvas.drawPath(trackPath,paint);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(2.0f * TappedApp.density);
		GridTransform buildGridTransform;

		if (screenPt < 0)
			buildGridTransform = ResortMap.buildGridTransform((JsonObject)((JsonArray)TappedApp.resortState.config.get("glTFMaps")).get(0));
		else
			buildGridTransform = null;
		if (PreferenceStore.getBoolean("showTrackSpeed"))
		{
			for (final JsonObject jsonObject : (ArrayList<JsonObject>)jsonArray.items)
			{
				final int int1 = jsonObject.getInt("trackStartPoint");
				final int int2 = jsonObject.getInt("trackEndPoint");
				PointF retval = new PointF();
				final ArrayList<Float> elements = ((JsonArray)jsonObject.get("trackSpeeds")).items;
				int counter = 0;
				for (int j = int1; j <= int2; ++j)
				{
					pos.loadFrom((BinaryData)points.get(j));
					final PointF pointF;

					if (screenPt >= 0)
						pointF = TappedApp.resortState.lookupGridPoint(pos.location, screenPt);
					else
						pointF = ResortMap.toScreenPoint(pos.location,buildGridTransform);
					// Points that project to a non-positive x or y are skipped and leave retval
					// unchanged, so the next segment drawn spans the gap.
					if (pointF.x > 0.0f && pointF.y > 0.0f)
					{
						// The first visible point of each run gets a marker circle; each later
						// point gets a segment from the previous visible point.
						if (counter++ == 0)
						{
							circlePath.addCircle(pointF.x,pointF.y,6.6666665f,Path.Direction.CW);
							paint.setColor(-1);
						}
						else
						{
							// Hue runs from 270 for standing still to 0 at full speed
							array[0] = (1.0f - elements.get(j - int1)) * 270.0f;
							// trackSpeeds holds one value per index from trackStartPoint, so j -
							// int1 selects this point's value; 0.5 gives hue 135.
							paint.setColor(Color.HSVToColor(array));
							circlePath.moveTo(retval.x,retval.y);
							circlePath.lineTo(pointF.x,pointF.y);
						}
						canvas.drawPath(circlePath,paint);
						// rewind empties the path for the next piece while keeping its storage.
						circlePath.rewind();
						retval = pointF;
					}
				}
			}
		}
		else
		{
			paint.setColor(-65357);
			canvas.drawPath(trackPath,paint);
		}
		return bitmap;
	}

	/**
	 * Adds or replaces a day's log built from live points, ignoring dates outside seasonRange b to
	 * c. The log is cached under its file name. If its season year is the current one, it replaces
	 * today's front entry of logs (or is prepended) and the stats are refreshed; the secondary
	 * list is always updated the same way. When buildLog finds no run, the lists stay unchanged,
	 * though the file name is still listed.
	 */
	public final void addLog(final JsonArray jsonArray, final Date date)
	{
		if (date.before((Date)TappedApp.resortState.seasonRange.b) || date.after((Date)TappedApp.resortState.seasonRange.c))
			return;
		final String fileName = fileNameFor(date);
		// The day's file joins the season's files, newest first, as the scan would list it.
		if (!TrackManager.trackFileNames.contains(fileName))
			TrackManager.trackFileNames.add(0,fileName);
		final JsonObject buildLog = this.buildLog(jsonArray,fileName);
		if (buildLog != null)
		{
			synchronized (lock)
			{
				logCache.put(fileName,buildLog);
			}
			if (seasonYear(date) == TappedApp.resortState.currentYear)
			{
				// Only the front entry is compared, because the newest day sits there.
				if (getLogs().items.size() > 0 && AppUtils.isSameDay(date,((DateValue)((JsonObject)logs.get(0)).get("logDate")).date))
					logs.removeAt(0);
				logs.items.add(0,buildLog);
				stats = computeStats(logs);
				TappedApp.broadcast(TrackManager.logsUpdated);
			}
			if (getSecondaryLogs().items.size() > 0 && AppUtils.isSameDay(date,((DateValue)((JsonObject)secondaryLogs.get(0)).get("logDate")).date))
				secondaryLogs.removeAt(0);
			secondaryLogs.items.add(0,buildLog);
			secondaryStats = computeStats(secondaryLogs);
			TappedApp.broadcast(TrackManager.seasonLogsUpdated);
		}
	}
}
