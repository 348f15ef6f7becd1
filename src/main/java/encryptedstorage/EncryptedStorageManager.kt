package encryptedstorage

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler
import oj.h_2
import app.state.p_2

/** Manager for Encrypted Storage.
 * Loads the optional encrypted storage handler by reflection and provides
 * encrypted shared preferences when it is present.
 * */
internal object EncryptedStorageManager {

  /**
   * Null when the implementation class is not on the classpath. Every caller must handle that
   * case.
   */
  private var handler: EncryptedStorageHandler? = null

  init {
    loadHandler()
  }

  private fun loadHandler() {
    try {
      val className = "com.moengage.core.storage.encrypted.internal.EncryptedStorageHandlerImpl"

      // Runs once, on first access of this object. Catching Throwable also covers linkage errors,
      // not just ClassNotFoundException.
      val clazz = Class.forName(className)
      handler = clazz.newInstance() as EncryptedStorageHandler
    } catch (t: Throwable) {
      h_2.d(3) { "Core_EncryptedStorageManager loadHandler() : Encrypted Storage module not found." }
    }
  }

  internal fun getSharedPreferences(context: Context, instanceMeta: p_2): SharedPreferences? {
    // Returns null instead of plain preferences when no handler was loaded.
    return handler?.getEncryptedSharedPreference(context, instanceMeta)
  }

  internal fun isHandlerLoaded() = handler != null
}
