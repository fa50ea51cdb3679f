package com.brisaro.betterainews

import org.junit.rules.ExternalResource

/**
 * Runs stubs/StubServer.java around one test, with the data files given as its options
 * (e.g. "posts=missing.json"); without [startRunning] it starts only when the test says so.
 */
class StubServerRule(private vararg val options: String, private val startRunning: Boolean = true) : ExternalResource() {
    private var process: Process? = null

    fun start(vararg options: String) {
        val started = ProcessBuilder(listOf("java", "stubs/StubServer.java") + options)
            .redirectErrorStream(true)
            .start()
        process = started
        val firstLine = started.inputStream.bufferedReader().readLine()
        check(firstLine?.startsWith("stub server listening") == true) { "stub server did not start: $firstLine" }
    }

    /** From here on nothing answers on the stand-in's address. */
    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }

    override fun before() {
        if (startRunning) start(*options)
    }

    override fun after() = stop()
}
