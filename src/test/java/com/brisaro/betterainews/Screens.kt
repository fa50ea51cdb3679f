package com.brisaro.betterainews

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario

/** Starts the app as its launcher entry does. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** Waits up to ten seconds for [text] to be on screen; the app loads its data over the network. */
@OptIn(ExperimentalTestApi::class)
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntilAtLeastOneExists(hasText(text, substring = substring), 10_000)

/** Opens the Learn tab and waits for [chapter] to be listed. */
fun ComposeTestRule.openLearn(chapter: String = "What is learning") {
    onNodeWithText("Learn").performClick()
    waitForText(chapter)
}
