/*
 * Declares the callbacks a pluggable SDK module receives. initialiseModule takes only a Context.
 * The events tied to an SdkInstance are initialisation with a Bundle, payload arrival, app open
 * and close, logout, and a database migration that sees the old and the new instance with an
 * adapter for each. Six hooks cover the Activity lifecycle. handleMessage answers an SdkRequest
 * with a JsonPair.
 */
package app.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.state.JsonPair;
import app.state.SdkInstance;
import app.state.SdkPayload;
import app.state.SdkRequest;

import storage.DatabaseAdapter;

import org.json.JSONException;

public interface SdkModule {
  void initialiseModule(Context context);

  void onSdkInstanceInitialised(Context context, SdkInstance sdkInstance, Bundle bundle);

  void onPayloadReceived(Context context, SdkInstance sdkInstance, SdkPayload payload);

  void onAppOpen(Context context, SdkInstance sdkInstance);

  /**
   * This is the only callback declared with a checked exception, so whoever invokes it must catch
   * or propagate JSONException.
   */
  void onLogout(Context context, SdkInstance sdkInstance) throws JSONException;

  /**
   * Both the old and the new SdkInstance arrive, each with its own DatabaseAdapter, so an
   * implementation can tell the source store from the target.
   */
  void onDatabaseMigration(Context context, SdkInstance oldinstance, SdkInstance newInstance,
      DatabaseAdapter databaseAdapter, DatabaseAdapter newDatabaseAdapter);

  void onAppClosed(Context context, SdkInstance sdkInstance);

  void onActivityCreated(Activity activity);

  void onActivityDestroyed(Activity activity);

  void onActivityPaused(Activity activity);

  void onActivityResumed(Activity activity);

  void onActivityStarted(Activity activity);

  void onActivityStopped(Activity activity);

  JsonPair handleMessage(SdkRequest request);
}
