/*
 * Lists the two quiz modes, practice and test.
 */
package com.brisaro.betterainews.model

enum class QuizMode {
    PRACTICE,
    TEST
}
