/*
 * Runs quizzes from the Learn tab against the stub's default data, with the stub rule up before
 * the compose rule starts MainActivity. startChapter opens a chapter, picks Practice or Test and
 * waits for the question counter; the tests then check answer locking, progress rings, resuming,
 * the summary's counts, and the colour a practice pick gives its card, read from drawn pixels.
 */
package com.brisaro.betterainews

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class QuizFlowTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun startChapter(chapter: String, mode: String) {
        compose.onNodeWithText(chapter).performClick()
        compose.onNodeWithText("Choose Quiz Mode").assertExists()
        compose.onNodeWithText(mode).performClick()
        // Every question screen shows a counter such as 1 / 2, so its slash marks the quiz as
        // loaded.
        compose.waitForText("/ ", substring = true)
    }

    /** One right answer, a second pick that the lock ignores, then one wrong answer. */
    private fun answerWhatIsLearningInTest() {
        compose.openLearn()
        startChapter("What is learning", "Test")
        compose.onNodeWithText("Data").performClick()
        compose.onNodeWithText("Nothing").performClick()
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Training set").performClick()
    }

    /**
     * Takes the first match because the single-node finder fails when more than one node carries
     * the description.
     */
    private fun back() = compose.onAllNodesWithContentDescription("Back")[0].performClick()

    @Test
    fun sameChapterOpensAgainAfterLeavingItWithTheBackArrowAndCountsOnlyItsOwnAnswers() {
        compose.openLearn()
        startChapter("What is learning", "Practice")
        compose.onNodeWithText("What does a model learn from?").assertExists()
        compose.onNodeWithText("1 / 2").assertExists()
        compose.onNodeWithText("Data").performClick()
        // Leaving mid-quiz with the back arrow must not carry the Practice answer over: the Test
        // run below starts at question one and counts only its own.
        back()
        compose.waitForText("Explore Topics")
        startChapter("What is learning", "Test")
        compose.onNodeWithText("What does a model learn from?").assertExists()
        // The summary counts this quiz's one wrong answer, not the Practice answer before it.
        compose.onNodeWithText("Nothing").performClick()
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Done").performClick()
        compose.waitForText("Points: 1")
        compose.onNodeWithText("Correct: 0").assertExists()
    }

    @Test
    fun testAnswersLockAndFillTheRingsThenPracticeResumes() {
        answerWhatIsLearningInTest()
        back()
        // With one of the chapter's two questions right, its ring on Explore Topics must read 50%.
        compose.waitForText("50%")
        compose.waitForIdle()
        compose.onNodeWithText("Browse Categories").performClick()
        compose.onNodeWithText("Basics").performClick()
        // The same figure must appear for the chapter in the category browser.
        compose.waitForText("50%")
        startChapter("What is learning", "Practice")
        // Practice resumes on the second question, the last one answered in Test, rather than at
        // the start.
        compose.onNodeWithText("2 / 2").assertExists()
    }

    /** The colour of the option card's top edge, which no text covers, as the window draws it. */
    private fun cardColor(option: String): Color {
        // boundsInWindow is in window pixels, the same frame as the decor view's bitmap, so the
        // point needs no conversion.
        val bounds = compose.onNodeWithText(option).fetchSemanticsNode().boundsInWindow
        var pixel = 0
        compose.activityRule.scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Two pixels below the top edge at the horizontal centre lies inside the card but
            // above its text; e.g. a card whose top is at y=300 is sampled at row 302.
            pixel = bitmap.getPixel(bounds.center.x.toInt(), bounds.top.toInt() + 2)
        }
        return Color(pixel)
    }

    @Test
    fun exploreTopicsListsEveryChapterWithItsRing() {
        compose.openLearn()
        listOf("What is learning", "Supervised learning", "Perceptrons", "Bias in data").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        compose.onNodeWithText("Data, models and training").assertExists()
        // Four chapters, each with a 0% ring, as no answer has been given yet.
        assertEquals(4, compose.onAllNodesWithText("0%").fetchSemanticsNodes().size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun practiceColoursEachPickExplainsAndMovesBetweenQuestions() {
        compose.openLearn()
        startChapter("What is learning", "Practice")
        compose.onNodeWithText("Nothing").performClick()
        // Unlike Test, Practice takes the second pick: the wrong card shows one colour, then the
        // right pick another.
        assertEquals(Color(0xFFB00020), cardColor("Nothing"))
        compose.onNodeWithText("Data").performClick()
        assertEquals(Color(0xFF8BC34A), cardColor("Data"))
        // Tapping the mark on the right option reveals its explanation.
        compose.onNodeWithContentDescription("Correct answer").performClick()
        compose.waitForText("A model fits its parameters to training data.")
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("2 / 2").assertExists()
        compose.onNodeWithText("Previous").performClick()
        compose.onNodeWithText("1 / 2").assertExists()
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Done").performClick()
        // Done in Practice goes straight back to home, where News shows, with no summary and no
        // quiz screen left.
        compose.waitForText("News")
        compose.onNodeWithText("Previous").assertDoesNotExist()
    }

    @Test
    fun testDoneShowsTheSummaryAndHomeClearsTheAnswers() {
        answerWhatIsLearningInTest()
        compose.onNodeWithText("Done").performClick()
        compose.waitForText("Points: 2")
        compose.onNodeWithText("Correct: 1").assertExists()
        compose.onNodeWithText("Wrong: 1").assertExists()
        compose.onNodeWithText("Home").performClick()
        // Home has reset the answers, so this Perceptrons quiz's summary must count only its own
        // single answer.
        compose.openLearn("Perceptrons")
        startChapter("Perceptrons", "Test")
        compose.onNodeWithText("A weighted sum passed through a step").performClick()
        compose.onNodeWithText("Done").performClick()
        compose.waitForText("Points: 1")
        compose.onNodeWithText("Wrong: 0").assertExists()
    }
}
