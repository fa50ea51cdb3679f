/*
 * Wraps one shared Firebase Remote Config instance: settings apply when the object loads, callers
 * then load XML defaults and fetch-and-activate asynchronously, and getString reads the active
 * values.
 */
package unnamed

import android.content.Context
import com.brisaro.betterainews.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigManager {
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private val configSettings = remoteConfigSettings {
        minimumFetchIntervalInSeconds = 3600 // Fetch at most once an hour
    }

    /**
     * Runs once, on first access to the object, so the settings request goes out before any member
     * call.
     */
    init {
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun setDefaultsFromXml(context: Context) {
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener { task ->
                task.isSuccessful
            }
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                task.isSuccessful
            }
    }

    /**
     * Reads the active value, so results can change once fetchConfig finishes.
     */
    fun getString(key: String): String {
        return remoteConfig.getString(key)
    }
}
