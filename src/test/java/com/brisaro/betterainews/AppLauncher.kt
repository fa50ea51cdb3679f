/*
 * Turns the app into a text console: main runs the one Robolectric test below, which loops
 * printing the merged semantics tree as indented lines and acting on each typed line. Each round
 * first waits for indeterminate progress indicators to disappear, so data loaded over the network
 * is usually on screen before the tree prints.
 */
package com.brisaro.betterainews

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start (tools/start.sh): the app's MainActivity under Robolectric, its host. */
fun main() {
    val result = JUnitCore().run(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    // The exit code is 0 only when the test passed, so a failure shows in the shell as well as in
    // the printed traces.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Prints what the screen shows, then taps the node whose text or content description is typed,
 * or presses back on "back"; an empty line or the end of input quits.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches progress indicators that show no set progress.
     */
    private val loading = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

    @Test
    fun run() {
        val input = System.`in`.bufferedReader()
        while (true) {
            try {
                // A timeout is not fatal: the loop still prints what is there and takes input.
                compose.waitUntil(10_000) { compose.onAllNodes(loading).fetchSemanticsNodes().isEmpty() }
            } catch (e: ComposeTimeoutException) {
                println("(still loading)")
            }
            println()
            // Each window, such as a dialog, has its own root, so all roots are printed.
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { printNode(it, 0) }
            print("> ")
            val line = input.readLine()?.trim()
            // null marks the end of input; it and a blank line both return from the test, which
            // then ends as passed.
            if (line.isNullOrEmpty()) return
            if (line == "back") {
                // Back goes through the activity's dispatcher on the main thread, as the system
                // back button would.
                compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                continue
            }
            val nodes = compose.onAllNodes(hasText(line) or hasContentDescription(line))
            // hasText matches a whole text exactly; with several matches only the first is tapped.
            if (nodes.fetchSemanticsNodes().isEmpty()) println("nothing on screen reads \"$line\"") else nodes[0].performClick()
        }
    }

    private fun printNode(node: SemanticsNode, depth: Int) {
        val words = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        if (words.isNotEmpty()) println("  ".repeat(depth) + words.joinToString(" "))
        // A node with no words adds no indent, so bare layout wrappers do not push their children
        // right; e.g. a text inside two bare boxes prints at depth 0.
        node.children.forEach { printNode(it, if (words.isEmpty()) depth else depth + 1) }
    }
}
