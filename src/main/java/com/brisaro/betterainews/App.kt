package com.brisaro.betterainews

import android.app.Application
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import unnamed.RemoteConfigManager

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        // FirebaseInitProvider does not initialise Firebase under Robolectric (no process name)
        FirebaseApp.initializeApp(this)
        RemoteConfigManager.setDefaultsFromXml(this)
        RemoteConfigManager.fetchConfig()
    }
}
