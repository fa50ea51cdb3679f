/*
 * Covers how the quiz catalogue is loaded: falling back to the stored copy when a download fails,
 * the error shown when there is none, and the order and filtering of a served file.
 */
package com.brisaro.betterainews

import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizCacheTest {
    @get:Rule(order = 0)
    val stub = StubServerRule(startRunning = false)

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun aFailedDownloadFallsBackToTheLastOne() {
        stub.start()
        // use closes the first activity before the stub stops, so the second launch must take its
        // quizzes from what the first one stored.
        launchApp().use { compose.openLearn() }
        stub.stop()
        launchApp()
        compose.openLearn()
        compose.onNodeWithText("Bias in data").assertExists()
    }

    @Test
    fun withoutCacheAFailedDownloadShowsTheError() {
        // The stub is never started here, so nothing answers; both the Learn tab and the category
        // browser must show the connection error.
        launchApp()
        compose.onNodeWithText("Learn").performClick()
        compose.waitForText("Failed to connect to quiz.example", substring = true)
        compose.onNodeWithText("Browse Categories").performClick()
        compose.waitForText("Error: Failed to connect to quiz.example", substring = true)
    }

    @Test
    fun catalogueKeepsTheServersOrderSkipsNullQuestionsAndMissingOptions() {
        stub.start("quizzes=src/test/resources/quizzes-rules.json")
        launchApp()
        compose.openLearn("Second chapter")
        val chapters = compose.onAllNodesWithText("chapter", substring = true).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text }
        // Second before First shows the screen keeps the file's order rather than sorting by name.
        assertEquals(listOf("Second chapter", "First chapter", "Other chapter"), chapters)
        compose.onNodeWithText("Second chapter").performClick()
        compose.onNodeWithText("Practice").performClick()
        // The counter must read 1 / 2, with null questions left out of the count.
        compose.waitForText("1 / 2")
        compose.onNodeWithText("A question without options").assertExists()
        // No selectable nodes means a question with missing options is shown with no choices
        // instead of failing.
        assertEquals(0, compose.onAllNodes(isSelectable()).fetchSemanticsNodes().size)
    }
}
