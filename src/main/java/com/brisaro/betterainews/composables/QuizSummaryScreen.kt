/*
 * Shows the points, right and wrong counts of the quiz just finished, read from the quiz view
 * model, and a Home button that clears the quiz before leaving.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.brisaro.betterainews.vm.QuizViewModel

@Composable
fun QuizSummaryScreen(navController: NavHostController, quizViewModel: QuizViewModel) {
    // remember computes the summary once for this entry into the composition, so recompositions do
    // not recount it and the figures stay fixed while resetQuiz runs.
    val summary = remember { quizViewModel.calculateSummary() }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "Points: ${summary.totalPoints}", style = MaterialTheme.typography.headlineMedium)
        Text(text = "Correct: ${summary.correctAnswers}")
        Text(text = "Wrong: ${summary.wrongAnswers}")
        // Reset comes before leaving so the next quiz starts with no answers carried over;
        // NavigateHome gives a callback that is invoked at once.
        Button(onClick = {
            quizViewModel.resetQuiz()
            NavigateHome(navController).invoke()
        }) {
            Text("Home")
        }
    }
}
