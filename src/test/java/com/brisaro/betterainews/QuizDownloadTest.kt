/*
 * Checks that the catalogue from the stub's default quiz file is browsed by category and
 * subcategory, and that opening a subcategory lists only its own chapters with their descriptions.
 */
package com.brisaro.betterainews

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizDownloadTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun quizzesAreGroupedByCategorySubcategoryAndChapter() {
        launchApp()
        compose.openLearn()
        compose.onNodeWithText("Browse Categories").performClick()
        listOf("Machine Learning", "AI Ethics", "Basics", "Neural Networks", "Fairness").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        compose.onNodeWithText("Neural Networks").performClick()
        compose.waitForText("Perceptrons")
        compose.onNodeWithText("The simplest neural unit").assertExists()
        // A chapter of another subcategory must not be listed here.
        compose.onNodeWithText("What is learning").assertDoesNotExist()
    }
}
