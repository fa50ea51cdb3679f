/*
 * Checks that a Remote Config fetch against the stub replaces the default base_url with the one in
 * the served config file.
 */
package com.brisaro.betterainews

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfigManager

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @get:Rule
    val stub = StubServerRule("config=src/test/resources/served-config.json")

    @Test
    fun fetchActivatesTheServedBaseUrl() {
        // Before a fetch is activated the value is the in-app default set when the app starts.
        assertEquals("https://quiz.example/", RemoteConfigManager.getString("base_url"))
        RemoteConfigManager.fetchConfig()
        val deadline = System.currentTimeMillis() + 10_000
        while (RemoteConfigManager.getString("base_url") != SERVED && System.currentTimeMillis() < deadline) {
            // Robolectric runs main-looper work only when idled, so the loop drains it while the
            // fetch proceeds, giving up after ten seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(SERVED, RemoteConfigManager.getString("base_url"))
    }

    private companion object {
        const val SERVED = "https://quiz.example/served/"
    }
}
