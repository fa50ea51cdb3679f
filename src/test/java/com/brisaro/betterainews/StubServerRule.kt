package com.brisaro.betterainews

import org.junit.rules.ExternalResource

/**
 * Runs stubs/StubServer.java for one test, with the data files given as its options
 * (e.g. "posts=missing.json"). Without [running] nothing listens, so every request goes unanswered.
 */
class StubServerRule(private vararg val options: String, private val running: Boolean = true) : ExternalResource() {
    private var process: Process? = null

    override fun before() {
        if (!running) return
        val started = ProcessBuilder(listOf("java", "stubs/StubServer.java") + options)
            .redirectErrorStream(true)
            .start()
        process = started
        val firstLine = started.inputStream.bufferedReader().readLine()
        check(firstLine?.startsWith("stub server listening") == true) { "stub server did not start: $firstLine" }
    }

    override fun after() {
        process?.destroy()
        process?.waitFor()
    }
}
