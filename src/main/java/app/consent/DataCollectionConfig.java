/*
 * Works out once, at construction, whether data collection is enabled. The answer comes from a
 * preference file named after the package in device-protected storage, or else from the
 * application's manifest metadata. Both public fields are final, so later changes to either source
 * are not seen by an existing instance.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import compat.ContextCompat;

public final class DataCollectionConfig {

  public final SharedPreferences prefs;
  public final boolean dataCollectionEnabled;

  public DataCollectionConfig(Context appContext, String packageName) {
    Context deviceProtectedContext = ContextCompat.createDeviceProtectedStorageContext(appContext);
    prefs =
        deviceProtectedContext.getSharedPreferences(
            "com.google.firebase.common.prefs:" + packageName, Context.MODE_PRIVATE);
    // A stored preference wins over the manifest; its fallback value of true is never used,
    // because the key is checked first.
    if (prefs.contains("firebase_data_collection_default_enabled")) {
      dataCollectionEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      dataCollectionEnabled = readManifestMetadata(deviceProtectedContext);
    }
  }

  /**
   * Returns true whenever the package manager, the metadata or the key is missing, or when the
   * package lookup fails.
   */
  private static boolean readManifestMetadata(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo appInfo =
                packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (appInfo != null
            && appInfo.metaData != null
            && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
          return appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
        }
      }
    } catch (PackageManager.NameNotFoundException unused) {
      // Package not found, ignore and default to data collection enabled.
    }
    return true;
  }
}
