/*
 * Sets the activity's whole window to the Compose tree of AppNavigation under the default
 * MaterialTheme; the Hilt entry-point annotation lets the activity and what it hosts receive
 * injected objects.
 */
package com.brisaro.betterainews

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.brisaro.betterainews.composables.AppNavigation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                AppNavigation()
            }
        }
    }
}
