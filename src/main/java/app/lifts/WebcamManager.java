package app.lifts;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.welriria.app.TappedApp;

import app.main.ResponseHandler;

import app.tasks.AppStateReceiver;

import model.DictionaryKey;
import model.JsonArray;
import model.JsonObject;

import java.io.File;
import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Manages the webcam list and the webcam image cache.
 */
public final class WebcamManager {

    public static final String camsUpdatedAction = TappedApp.packageName + ".camsUpdated";
    public static final String camUpdatedAction = TappedApp.packageName + ".camUpdated";
    public JsonObject camsPlist;
    /**
     * List of webcams available for the application.
     */
    public JsonArray camList;
    /**
     * List of webcams parsed from a feed.
     */
    public JsonArray summerCamList;

    public String feedUrl;
    public Date lastModified;
    public static WebcamManager instance = null;
    // Webcam image cache
    public final PageCache imageCache;
    public boolean loaded;
    public boolean loading;

    /**
     * Provides the unique singleton instance of {@link WebcamManager} class.
     * @return an instance of {@link WebcamManager} class.
     */
    public static WebcamManager getInstance() {

        if (instance == null)
            instance = new WebcamManager();
        return instance;
    }

    public WebcamManager() {
        // Twenty cached images; reloadCams evicts them all whenever the cam list is reloaded.
        imageCache = new PageCache(this, 20, 0);

        // Register a receiver for foreground, season switch and network broadcasts
        {
            AppStateReceiver receiver = new AppStateReceiver(this, 11);
            IntentFilter intentFilter = new IntentFilter(".appToForeground");
            intentFilter.addAction(".switchSeason");
            intentFilter.addAction(".networkOn");
            TappedApp.broadcastManager.registerReceiver(receiver, intentFilter);
        }

        // reloadCams clears lastModified, so the file date is restored afterward from the cached
        // CamsList.plist if it exists.
        reloadCams();
        // Initialize last modified date
        File webcamFile = new File(TappedApp.filesDir, "CamsList.plist");
        if (webcamFile.exists())
            lastModified = new Date(webcamFile.lastModified());
    }

    /**
     * Appends parsed cams to summerCamList without clearing it first; returns false only when JSON
     * fails to parse or XML parsing throws.
     */
    public static boolean loadCams(WebcamManager manager, String data) {

        boolean error = false;
        if (AppUtils.isJsonString(data)) {
            DictionaryKey plist = AppUtils.parseJson(data);
            if (plist != null) {
                // Traverse all webcams in the JSON array
                if (TappedApp.deviceType != 14 && TappedApp.deviceType != 12) {
                    for (JsonObject cam : ((JsonArray) plist).getObjects()) {
                        // Check if the webcam is active
                        if (cam.getBoolean("isActive")) {
                            JsonObject summerCam = new JsonObject();
                            summerCam.put(cam.get("name"), "name");
                            String season = cam.getString("shortName");
                            if (season != null && season.length() > 0)
                                summerCam.put(cam.get("shortName"), "camShortName");
                            summerCam.putString(cam.getString("staticImageUrl"), "camURL");

                            // m3u8 streams are videos, other streams are control URLs
                            String videoURL = cam.getString("streamingUrl");
                            if (videoURL != null && videoURL.length() > 0)
                                summerCam.putString(videoURL, videoURL.contains("m3u8") ? "videoURL" : "controlURL");
                            manager.summerCamList.add(summerCam);
                        }
                    }
                } else {
                    for (JsonObject cam : ((JsonArray) ((JsonObject) plist).get("WebCams")).getObjects()) {
                        JsonObject camObj = new JsonObject();
                        camObj.put(cam.get("Title"), "name");
                        // Use fullsize images
                        String url = cam.getString("FullImageUrl");
                        // Falls back to the thumbnail when the full image URL is null or not a
                        // valid URL.
                        if (URLUtil.isValidUrl(url))
                            camObj.putString(url, "camURL");
                        else // Fallback to thumbnails
                            camObj.putString(cam.getString("ThumbnailUrl"), "camURL");
                        camObj.put(cam.get("IframeUrl"), "controlURL");
                        manager.summerCamList.add(camObj);
                    }
                }
            }

            // An empty JSON result counts as success; only a null parse is an error.
            error = plist == null;
        } else {
            // Load XMl webcam data
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                SAXParser saxParser = factory.newSAXParser();
                XMLReader reader = saxParser.getXMLReader();
                // Never resolve external entities
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                reader.setContentHandler(new CamsXmlHandler(manager));
                reader.parse(new InputSource(new StringReader(data)));
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
        }

        return !error;
    }

    /**
     * Returns the cam image for the requested webcam.
     * Cached images older than the pref_refreshCams interval are requested again.
     * @param camIndex index of the webcam for which the image is requested
     */
    public final Bitmap getCamImage(int camIndex) {

        Bitmap webcamBitmap = null;
        if (camIndex < camList.getObjects().size()) {
            JsonObject camData = (JsonObject) camList.get(camIndex);
            String wcTag = String.format("cam_image%d", camIndex);
            long lastUpdate = camData.getLong("date");
            // A cached image is used only while younger than the refresh preference; older entries
            // are fetched again.
            if (System.currentTimeMillis() - lastUpdate < PreferenceStore.getRefreshInterval("pref_refreshCams"))
                // Retrieve image from the cache
                webcamBitmap = (Bitmap) imageCache.get(wcTag);
            // The "request" marker blocks duplicate downloads while one is in flight for this cam.
            if (webcamBitmap == null && camData.get("request") == null) {
                if (TappedApp.isNetworkAvailable()) {
                    camData.putString("active", "request");
                    // The index is checked again after marking the request, and the entry fetched
                    // again, before its URL is read.
                    if (camIndex < camList.getObjects().size()) {
                        camData = (JsonObject) camList.get(camIndex);
                        String camUrl = camData.getString("camURL");
                        TappedApp.networkClient.fetchUrl(camUrl, new ImageUploadCallback(this, camIndex, camData));
                    }
                } else
                    // No network: broadcast the cam index with flag 0x100 set
                    TappedApp.broadcastWithNote(camUpdatedAction, camIndex | 0x100, null);
            }
        }

        return webcamBitmap;
    }

    public final String getCamName(int camIndex) {

        return camIndex < camList.getObjects().size() ? ((JsonObject) camList.get(camIndex)).getString("name") : null;
    }

    public final void reloadCams() {

        lastModified = null;

        // Prefer the summer cams plist in summer
        boolean loadSummerCams = TappedApp.resortState.summer;
        // In summer the summer plist is preferred; if it is absent, the regular Cams plist is
        // used.
        JsonObject camsPlist = loadSummerCams ? (JsonObject) AppUtils.readPlist(null, "Cams_summer") : null;
        if (camsPlist == null)
            camsPlist = (JsonObject) AppUtils.readPlist(null, "Cams");
        this.camsPlist = camsPlist;

        if (camsPlist != null) {
            JsonArray urls = (JsonArray) camsPlist.get("urls");
            // A "urls" entry means cams come from a feed, using the cached CamsList.plist until
            // refreshed; without it the plist's own "cams" list is used.
            if (urls != null) {
                if (urls.getObjects().size() > 0)
                    // Get the feed URL
                    feedUrl = ((JsonObject) urls.get(0)).getString("url");
                else
                    // Get default feed URL for resort
                    feedUrl = String.format("https://feeds.example/getWebcamFeed?resortId=%s", TappedApp.resortState.getContactsId());
                camList = (JsonArray) AppUtils.readPlist(TappedApp.filesDir, "CamsList.plist");
                if (camList == null)
                    camList = new JsonArray(new DictionaryKey[0]);
            } else
                // Get the list of webcams
                camList = (JsonArray) camsPlist.get("cams");

            prefetchSetupUrls();
            // Invalidate cache
            imageCache.evictAll();
        }
    }

    public final void prefetchSetupUrls() {
        // Offline, no setup URLs are fetched; nothing here retries them later.
        if (TappedApp.isNetworkAvailable()) {
            for (JsonObject cam : camList.getObjects()) {
                if (cam.getString("setupURL") != null)
                    TappedApp.networkClient.fetchUrlSilently(cam.getString("setupURL"), new ResponseHandler(1, this, cam));
            }
        }
    }
}
