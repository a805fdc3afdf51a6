/*
 * Builds the process-wide RTConfigManager at app startup through androidx.startup and fills its
 * static fields in one fixed pass. The resort string resource chooses a ResortID, which then
 * drives the feature flags, while package info decides SDK mode and the data directory that later
 * holds the HTTP cache. Preferences get defaults; a version change resets them and marks the
 * season for recomputation. The resort JSON config then sets the time zone, the longitude scale
 * and the current season. Later steps read fields set by earlier ones, such as widthPixels,
 * dataDir and SeasonConfig.reloaded, so reordering steps can leave them reading unset values.
 */
package com.welriria.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.A_2
import androidx.startup.Initializer

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.welriria.app.ResortID

import common.ClientHolder
import common.HeaderInterceptor
import common.Prefs
import common.RTConfigManager
import common.SeasonConfig
import common.TimeZoneHolder
import common.Utils

import info.AppInfo

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.TimeZone
import java.util.logging.Level
import java.util.logging.Logger

import json.JsonNumber
import json.JsonObject

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/**
 * Startup initializer whose only product is the RTConfigManager instance, also published through
 * RTConfigManager.instance.
 */
class RTConfigManagerInitializer : Initializer<RTConfigManager?> {

    /**
     * Inside run, calls such as getString, getFilesDir and getPackageName resolve against the new
     * manager itself rather than the incoming context.
     */
    override fun create(context: Context): RTConfigManager {
        val manager = RTConfigManager(context)
        manager.run {
            RTConfigManager.instance = this
            RTConfigManager.context = context
            RTConfigManager.resources = context.getResources()

            // The manager is registered both as a process lifecycle observer and for activity
            // callbacks; the cast requires the stored context to be the Application.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this);
            (RTConfigManager.context as Application).registerActivityLifecycleCallbacks(this)

            val displayMetrics = resources.displayMetrics
            RTConfigManager.density = displayMetrics.density
            RTConfigManager.widthPixels = displayMetrics.widthPixels
            RTConfigManager.appInfo = AppInfo.get(RTConfigManager.context)

            RTConfigManager.connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            RTConfigManager.device = RTConfigManager.detectDevice()

            // Any name not listed below throws IllegalArgumentException and aborts startup, so the
            // app_resort string must match one of these names exactly, including case.
            var resortName = getString(R.string.app_resort) ?: throw NullPointerException("Name is null")

            RTConfigManager.resortId = when(resortName) {
                "NO_RESORT" -> ResortID.NO_RESORT
                "JH" -> ResortID.JH
                "SMUGGS" -> ResortID.SMUGGS
                "MAMMOTH" -> ResortID.MAMMOTH
                "PERISHER" -> ResortID.PERISHER
                "HOTHAM" -> ResortID.HOTHAM
                "BULLER" -> ResortID.BULLER
                "SUGARBUSH" -> ResortID.SUGARBUSH
                "MTSNOW" -> ResortID.MTSNOW
                "STEVENSPASS" -> ResortID.STEVENSPASS
                "FSJH" -> ResortID.FSJH
                "CRYSTAL" -> ResortID.CRYSTAL
                "FALLSCREEK" -> ResortID.FALLSCREEK
                "STEAMBOAT" -> ResortID.STEAMBOAT
                "STOWE" -> ResortID.STOWE
                "SNOWKING" -> ResortID.SNOWKING
                "SUNSHINE" -> ResortID.SUNSHINE
                "RUSSELLLANDS" -> ResortID.RUSSELLLANDS
                "THREDBO" -> ResortID.THREDBO
                "TELLURIDE" -> ResortID.TELLURIDE
                "YELLOWSTONE" -> ResortID.YELLOWSTONE
                "PGRWINTERGREEN" -> ResortID.PGRWINTERGREEN
                "PGRWISP" -> ResortID.PGRWISP
                "PGRMTWASHINGTON" -> ResortID.PGRMTWASHINGTON
                "PGRPOWDERHORN" -> ResortID.PGRPOWDERHORN
                "PGRRAGGEDMTN" -> ResortID.PGRRAGGEDMTN
                "PGRJAYPEAK" -> ResortID.PGRJAYPEAK
                "CRANMORE" -> ResortID.CRANMORE
                else -> throw IllegalArgumentException("No enum constant com.welriria.app.ResortID.${resortName}")
            }

            // Only the SUNSHINE build fetches the Firebase token during startup.
            if (RTConfigManager.resortId == ResortID.SUNSHINE) {
                RTConfigManager.fcmToken = FirebaseInstanceId.getInstance().token;
            }

            // Check for OpenGL 3.0 support for various graphics related tasks
            val activityManager = RTConfigManager.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // glEsVersion is a version string, so "3.2" parses to 3.2 and passes, while "2.0"
            // skips GL loading entirely; a failure inside loadGlSupport is swallowed and startup
            // continues.
            if (activityManager.deviceConfigurationInfo.glEsVersion.toDouble() >= 3.0) {
                try {
                    RTConfigManager.loadGlSupport()
                } catch (e: Exception) {
                    // Ignored
                }

            }

            RTConfigManager.apiBaseUrl = "https://api.skiconfig.example/api/v1/"

            // RUSSELLLANDS is the only resort that hides seasons, logo, leaderboard and Strava;
            // the map is shown for every resort.
            RTConfigManager.showSeasons = (RTConfigManager.resortId != ResortID.RUSSELLLANDS)
            RTConfigManager.showLogo = (RTConfigManager.resortId != ResortID.RUSSELLLANDS)
            // Nine resorts set isSpecial.
            RTConfigManager.isSpecial =
                (RTConfigManager.resortId == ResortID.JH || RTConfigManager.resortId == ResortID.PERISHER || RTConfigManager.resortId == ResortID.FALLSCREEK || RTConfigManager.resortId == ResortID.HOTHAM || RTConfigManager.resortId == ResortID.TELLURIDE || RTConfigManager.resortId == ResortID.PGRMTWASHINGTON || RTConfigManager.resortId == ResortID.PGRRAGGEDMTN || RTConfigManager.resortId == ResortID.PGRWINTERGREEN || RTConfigManager.resortId == ResortID.PGRWISP)
            RTConfigManager.showLeaderboard = (RTConfigManager.resortId != ResortID.RUSSELLLANDS)
            RTConfigManager.showMap = true
            // Nineteen resorts set altResort; the lists overlap, so a resort such as JH sets both
            // flags.
            RTConfigManager.altResort =
                (RTConfigManager.resortId == ResortID.JH || RTConfigManager.resortId == ResortID.SUNSHINE || RTConfigManager.resortId == ResortID.SMUGGS || RTConfigManager.resortId == ResortID.YELLOWSTONE || RTConfigManager.resortId == ResortID.PGRPOWDERHORN || RTConfigManager.resortId == ResortID.PGRMTWASHINGTON || RTConfigManager.resortId == ResortID.PGRRAGGEDMTN || RTConfigManager.resortId == ResortID.PGRWINTERGREEN || RTConfigManager.resortId == ResortID.PGRWISP || RTConfigManager.resortId == ResortID.PGRJAYPEAK || RTConfigManager.resortId == ResortID.SNOWKING || RTConfigManager.resortId == ResortID.TELLURIDE || RTConfigManager.resortId == ResortID.RUSSELLLANDS || RTConfigManager.resortId == ResortID.BULLER || RTConfigManager.resortId == ResortID.THREDBO || RTConfigManager.resortId == ResortID.PERISHER || RTConfigManager.resortId == ResortID.FALLSCREEK || RTConfigManager.resortId == ResortID.HOTHAM || RTConfigManager.resortId == ResortID.CRANMORE)
            RTConfigManager.showStrava = (RTConfigManager.resortId != ResortID.RUSSELLLANDS)
            RTConfigManager.brandName = getString(R.string.app_name)

            // Default preference values
            val prefs = Prefs.prefs
            A_2.e(RTConfigManager.context, R.xml.prefs_strava)
            A_2.e(RTConfigManager.context, R.xml.strava_summer_prefs)
            A_2.e(RTConfigManager.context, R.xml.strava_winter_prefs)
            Prefs.initGroup("leaderboardHideName", "LeaderParameters")

            Prefs.initGroup("stravaWinterType", "StravaWinterParameters")
            Prefs.initGroup("stravaSummerType", "StravaSummerParameters")
            // Each default is written only when its key is absent, so values already chosen
            // survive later launches.
            if ( !prefs.contains("localPushEnabled")) {
                Prefs.putBoolean("localPushEnabled", true)
            }
            if ( !prefs.contains("notificationStatus")) {
                Prefs.putInt(1, "notificationStatus")
            }
            if ( !prefs.contains("notificationCheckDate")) {
                // The first notification check is scheduled 300000 ms, five minutes, after the
                // first launch.
                Prefs.putDate("notificationCheckDate", Date(System.currentTimeMillis() + 300000L))
            }

            // Any stored patch level below 1 is raised to 1; higher levels are left alone.
            if (Prefs.getInt("prefsPatchLevel") < 1) {
                Prefs.putInt(1, "prefsPatchLevel")
            }

            // Read after the defaults above are in place.
            Utils.units = Prefs.get("pref_units")

            // Pre-compute common values here
            RTConfigManager.packageName = getPackageName()
            val pm = packageManager
            pm.hasSystemFeature(("android.hardware.location.gps"))
            // Because && binds tighter than ||, the width test applies even when tm is null; for
            // example, 1440 px at density 3.0 is 480 dp, so a voice-capable phone with a SIM stays
            // a non-tablet.
            val tm = RTConfigManager.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            RTConfigManager.isTablet =
                (tm != null && ((!tm.isVoiceCapable() || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT)) || (RTConfigManager.widthPixels / RTConfigManager.density) > 600.0f)

            try {
                // Only NameNotFoundException is caught; then versionName becomes "Unknown" and
                // isSdk and versionCode keep their earlier values.
                val pInfo = pm.getPackageInfo(RTConfigManager.packageName, PackageManager.GET_META_DATA)

                RTConfigManager.isSdk = pInfo.applicationInfo.metaData.getBoolean("com.welriria.is_sdk")
                RTConfigManager.versionName = pInfo.versionName
                RTConfigManager.versionCode = pInfo.longVersionCode.toInt()
            } catch (e: PackageManager.NameNotFoundException) {
                RTConfigManager.versionName = "Unknown"
            }

            // Place root in documents
            if (RTConfigManager.isSdk) {
                // SDK builds keep their data in an RTDocuments subfolder, so they do not share the
                // root of the host app's files directory; mkdir creates only that one level.
                RTConfigManager.dataDir = File(getFilesDir().getPath(), "RTDocuments")
                if ( !RTConfigManager.dataDir.exists()) {
                    RTConfigManager.dataDir.mkdir()
                }
            } else {
                RTConfigManager.dataDir = getFilesDir()
            }

            // Create HTTP client wrapper
            RTConfigManager.clientHolder = ClientHolder()
            // Every create call replaces the interceptor list with an empty one.
            RTConfigManager.clientHolder.interceptors = ArrayList()

            // The OkHttp client is shared through ClientHolder and is built only once per process,
            // so the cache location comes from the dataDir of the first create.
            if (ClientHolder.client == null) {
                val cacheDirectory = File(RTConfigManager.dataDir.getPath(), "okhttp3Cache")
                if ( !cacheDirectory.exists()) {
                    cacheDirectory.mkdir()
                }
                val cache = Cache(cacheDirectory)

                // OkHttp negotiates with these specs in list order: modern TLS, then compatible
                // TLS, then CLEARTEXT, which admits plain HTTP URLs.
                val spec =
                    ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledTlsVersions().allEnabledCipherSuites().build()
                val fallbackSpec =
                    ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).allEnabledTlsVersions().allEnabledCipherSuites().build()

                val builder = OkHttpClient.Builder()
                    .connectionSpecs(
                        Arrays.asList<ConnectionSpec>(
                            spec,
                            fallbackSpec,
                            ConnectionSpec.CLEARTEXT
                        )
                    )
                    .addInterceptor(HeaderInterceptor())
                    .cache(cache)
                ClientHolder.client = builder.build()
                // Raises the per-host concurrent request limit above OkHttp's default of 5.
                ClientHolder.client!!.dispatcher.maxRequestsPerHost = 12
                Logger.getLogger(OkHttpClient::class.java.getName())
                    .setLevel(Level.FINE)
            }

            // Flush cached responses if the version changed
            // SeasonConfig must be reloaded
            // ask for rating
            if (Prefs.getInt("versionNumber") != RTConfigManager.versionCode) {
                Prefs.reset()
                try {
                    ClientHolder.client!!.cache!!.b()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SeasonConfig.reloaded = (true)
                if (RTConfigManager.isSdk == false) {
                    val lastReviewedDate = Prefs.getDate("lastReviewedDate")
                    // A review older than 60 × intervalMillis is forgotten; if intervalMillis were
                    // one day, a review 61 days ago is cleared and the next review check falls
                    // three days from now.
                    if (lastReviewedDate != null && RTConfigManager.intervalMillis * 60L + lastReviewedDate.time < System.currentTimeMillis()) {
                        Prefs.remove ("lastReviewedDate")
                    }
                    Prefs.remove("declinedToRate")
                    Prefs.putDate(
                        "reviewCheckDate",
                        Date(RTConfigManager.intervalMillis * 3L + System.currentTimeMillis())
                    )
                }
            }

            // Prepare configuration
            RTConfigManager.configDictionary =
                Utils.parse(Prefs.getString("configurationDictionary_1")) as JsonObject?
            if (RTConfigManager.configDictionary == null) {
                // The configuration falls back to an empty JsonObject when nothing usable comes
                // back from preferences.
                RTConfigManager.configDictionary = JsonObject()
            }

            RTConfigManager.seasonConfig = SeasonConfig().apply {
                // This runs after configDictionary is assigned; the non-null cast throws and stops
                // startup if no Resort object is returned.
                config = Utils.getConfig(null, "Resort") as JsonObject //get config of resort
                seasonsEnabled = config.getBoolean("seasonsEnabled")
                logoEnabled = config.getBoolean("logoEnabled")
                hemisphere = config.getBoolean("hemisphere")
                // Java maps an unknown zone ID to GMT; the chosen zone becomes the JVM default and
                // is copied into TimeZoneHolder and the shared calendar so that all of them agree.
                val timeZone = TimeZone.getTimeZone(config.getString("timeZone"))
                TimeZone.setDefault(timeZone)
                zone = timeZone.toZoneId()
                TimeZoneHolder.zoneId = timeZone.toZoneId()
                Utils.calendar.setTimeZone(timeZone)
                // Scales 111111 m per degree by |cos(latitude)|; at latitude 60 this gives 111111
                // × 0.5 = 55555.5 m per degree of longitude.
                metersPerLonDegree =
                    111111.0 * Math.abs(Math.cos(Math.toRadians((config.get("latitude") as JsonNumber).doubleValue())))

                // Store the computed season after a version change
                if (SeasonConfig.reloaded) {
                    Prefs.prefs.edit()
                        .putString("pref_season", (if (computeSeason()) 1 else 0).toString())
                        .apply()
                }
                applySeason()
            }

            // Unless the user set a season manually, a stored season that differs from the
            // computed one is flipped; for example, stored false with computed true writes "1",
            // which matches the encoding above.
            if (RTConfigManager.seasonConfig.storedSeason != RTConfigManager.seasonConfig.computeSeason() && Prefs.isSet("pref_manualseason") == false) {
                Prefs.prefs.edit()
                    .putString("pref_season", (if (RTConfigManager.seasonConfig.storedSeason) 0 else 1).toString())
                    .apply()
                RTConfigManager.seasonConfig.applySeason()
            }

            // Runs only after seasonConfig is fully built and applied.
            RTConfigManager.finishSetup()

            try {
                // A failure to register the network callback is printed and startup goes on.
                RTConfigManager.connectivity.registerDefaultNetworkCallback(RTConfigManager.networkCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            RTConfigManager.supportEmail = getString(R.string.app_email)
            Utils.initialize()
            RTConfigManager.analytics = FirebaseAnalytics.getInstance(this)
            // Analytics collection follows the pref_analytics preference on every launch.
            RTConfigManager.analytics.setAnalyticsCollectionEnabled(Prefs.get("pref_analytics"))

        }

        // Returns the same object already stored in RTConfigManager.instance.
        return manager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // With no dependencies, androidx.startup can run this initializer without first running
        // any other.
        return emptyList()
    }
}
