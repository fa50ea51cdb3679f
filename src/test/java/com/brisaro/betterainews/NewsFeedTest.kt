/*
 * Checks the news pager against the stub's posts; each test starts the stub itself and then
 * launches the app, because an empty compose rule opens no activity.
 */
package com.brisaro.betterainews

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    @get:Rule(order = 0)
    val stub = StubServerRule(startRunning = false)

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun servedPostsAreCardsInTheVerticalPager() {
        stub.start()
        launchApp()
        compose.waitForText("Open models close the gap")
        compose.onNodeWithText("Openly released language models now match closed ones on most public benchmarks.").assertExists()
        // Swiping up on the first card's title moves the vertical pager on to the next post.
        compose.onNodeWithText("Open models close the gap").performTouchInput { swipeUp() }
        compose.waitForText("Chips built for inference")
        compose.onNodeWithText("New accelerators trade training speed for cheaper, faster answers.").assertExists()
    }

    @Test
    fun anHttpErrorShowsTheFailureInstead() {
        // The option points posts at a file that does not exist, so the stub answers the news
        // request with 404.
        stub.start("posts=stubs/data/no-such-file.json")
        launchApp()
        compose.waitForText("HTTP 404", substring = true)
        compose.onNodeWithText("Open models close the gap").assertDoesNotExist()
    }
}
