/*
 * Shows a dialog that asks the user to choose a quiz mode and reports the choice through
 * onModeSelected. Pressing back or tapping outside calls onDismissRequest instead, with no mode.
 */
package com.brisaro.betterainews.composables

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.vm.QuizViewModel

/**
 * Neither button hides the dialog itself, so the caller must stop composing it inside its
 * callbacks.
 */
@Composable
fun ChooseQuizModeDialog(
    quizViewModel: QuizViewModel,
    onDismissRequest: () -> Unit,
    onModeSelected: (QuizMode) -> Unit

) {
    // The dismissButton slot is used for a second choice, PRACTICE, not for cancelling.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = {
                    onModeSelected(QuizMode.TEST)
                }
            ) {
                Text("Test")
            }
        },
        dismissButton = {
            Button(
                onClick = {
                    onModeSelected(QuizMode.PRACTICE)
                }
            ) {
                Text("Practice")
            }
        },
        title = {
            Text("Choose Quiz Mode")
        },
        text = {
            Text("Please select a quiz mode.")
        }
    )
}
