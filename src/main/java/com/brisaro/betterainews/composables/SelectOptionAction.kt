/*
 * Handles a tap on one answer option: it marks the option selected in the UI and records the
 * answer in the view model. In test mode it also saves progress with the answer's correctness and
 * the current question position.
 */
package com.brisaro.betterainews.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.model.QuizQuestion
import com.brisaro.betterainews.vm.QuizViewModel

class SelectOptionAction(
    private val interactionEnabled: Boolean,
    private val setSelectedOption: (String) -> Unit,
    private val optionKey: String,
    private val viewModel: QuizViewModel,
    private val question: QuizQuestion,
    private val currentQuestionIndex: MutableState<Int>,
    private val quizMode: State<QuizMode?>
) : () -> Unit {
    override fun invoke() {
        // When interaction is disabled, the tap does nothing at all.
        if (interactionEnabled) {
            setSelectedOption(optionKey)
            viewModel.recordAnswer(question.id, optionKey)
            // Progress is only stored in test mode
            if (quizMode.value == QuizMode.TEST) {
                viewModel.insertUserProgress(
                    question.id,
                    question.chapterId,
                    viewModel.isOptionCorrect(question, optionKey),
                    currentQuestionIndex.value
                )
            }
        }
    }
}
