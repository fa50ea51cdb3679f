/*
 * Ends a quiz by branching on the view model's quiz mode: test mode opens the summary, and any
 * other mode returns home.
 */
package com.brisaro.betterainews.composables

import androidx.navigation.NavHostController

import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.vm.QuizViewModel

class OnQuizDone(private val viewModel: QuizViewModel, private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        if (viewModel.quizMode.value == QuizMode.TEST) {
            navController.navigate("quizSummaryScreen")
        } else {
            navController.navigate("homeScreen") {
                // Removes everything up to and including the old home entry, so pressing back does
                // not reopen the quiz.
                popUpTo("homeScreen") { inclusive = true }
            }
        }
    }
}
