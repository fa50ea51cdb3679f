/*
 * Launches MainActivity with the stub server already up, since rule order 0 starts it before the
 * compose rule opens the activity, then checks the home tabs and the settings round trip.
 */
package com.brisaro.betterainews

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashHandsOverToHome() {
        compose.onNodeWithText("News").assertExists()
        compose.onNodeWithText("Learn").assertExists()
    }

    @Test
    fun settingsOpensFromHomeAndItsBackArrowReturns() {
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Learn").assertExists()
        // hasText ignores content descriptions, so the settings icon cannot match; only the
        // settings title could, and it must be gone.
        compose.onNodeWithText("Settings").assertDoesNotExist()
    }
}
