/*
 * Shows a chapter's quiz one question at a time, with a top bar, a question card and a bottom
 * navigation bar. QuizScreen starts the fetch for the chapter and observes the questions and quiz
 * mode from the view model. It keeps the current index in one MutableState, which the bottom-bar
 * handlers and QuestionCard share. QuestionCard holds the picked option for each question and
 * works out, for every option, whether to mark it correct and whether to attach the explanation.
 * OptionCard turns those flags into colours, clickability and a collapsible explanation panel.
 * PRACTICE mode allows going back and re-picking, while TEST hides Previous and locks each
 * question after its first pick.
 */
package com.brisaro.betterainews.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.brisaro.betterainews.R
import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.model.QuizQuestion
import com.brisaro.betterainews.vm.QuizViewModel
import kotlinx.coroutines.launch

// QuizScreen
@Composable
fun QuizScreen(
    navController: NavHostController,
    chapterId: String,
    viewModel: QuizViewModel,
    questionIndex: Int
) {
    // Keyed on chapterId, so the fetch runs on first composition and again only when the chapter
    // changes, not on every recomposition.
    LaunchedEffect(chapterId) {
        viewModel.fetchQuestionsForChapter(chapterId)
    }

    // The State object is kept as well as the delegated list because IncrementQuestion is handed
    // the state itself. Until the LiveData emits, the list is empty.
    val questionsState = viewModel.questions.observeAsState(emptyList())
    val questions by questionsState
    // remember has no key, so questionIndex only seeds the value, and later changes to the
    // argument are ignored while this screen stays composed.
    val currentQuestionIndex = remember { mutableStateOf(questionIndex) }
    // getOrNull gives null both while the list is still empty and when the index falls outside it,
    // and both cases lead to the fallback text below.
    val currentQuestion = questions.getOrNull(currentQuestionIndex.value)
    // Reads as PRACTICE until the view model emits a mode, so the Previous button and free
    // re-picking are available by default.
    val quizMode by viewModel.quizMode.observeAsState(QuizMode.PRACTICE)

    // The three bottom-bar handlers are rebuilt on every recomposition from the shared index
    // state, the view model and the nav controller.
    Scaffold(
        topBar = {
            QuizScreenTopBar(viewModel, navController)
        },
        bottomBar = {
            QuizBottomAppBar(
                currentQuestionIndex = currentQuestionIndex.value,
                totalQuestions = questions.size,
                onPreviousClicked = DecrementQuestion(currentQuestionIndex),
                onNextClicked = IncrementQuestion(currentQuestionIndex, questionsState),
                onDoneClicked = OnQuizDone(viewModel, navController),
                quizMode = quizMode
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            if (currentQuestion != null) {
                QuestionCard(
                    question = currentQuestion,
                    viewModel = viewModel,
                    currentQuestionIndex = currentQuestionIndex
                )
            } else {
                Text("No questions available or you have completed the quiz.")
            }
        }
    }
}

@Composable
fun MarqueeText(text: String, modifier: Modifier = Modifier) {
    val coroutineScope = rememberCoroutineScope()
    // Holds the horizontal offset that the effect below animates.
    val scrollState = rememberScrollState()

    // Keyed on text, so a new title starts a new scroll. The animation runs once to maxValue over
    // six seconds at constant speed, with no loop and no return.
    LaunchedEffect(text) {
        // The coroutine runs in the remembered scope, not the effect's own scope, so it lives as
        // long as MarqueeText stays in the composition.
        coroutineScope.launch {
            scrollState.animateScrollTo(
                scrollState.maxValue,
                animationSpec = tween(durationMillis = 6000, easing = LinearEasing)
            )
        }
    }

    // maxLines = 1 with horizontalScroll lets the line measure wider than its slot, which gives
    // maxValue a range to scroll through. Text that fits leaves maxValue at zero, so nothing
    // moves.
    Text(
        text = text,
        modifier = modifier.horizontalScroll(scrollState),
        maxLines = 1
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuizScreenTopBar(viewModel: QuizViewModel, navController: NavHostController) {
    val selectedChapter by viewModel.selectedChapter.observeAsState()
    // The title stays empty until selectedChapter emits a chapter.
    val chapterName = selectedChapter?.name ?: ""

    TopAppBar(
        navigationIcon = {
            IconButton(onClick = NavigateBack(navController)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(id = R.string.back)
                )
            }
        },
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Equal-weight spacers on both sides split the leftover width evenly, which
                // centres the scrolling title.
                Spacer(Modifier.weight(1f, true))
                MarqueeText(chapterName)
                Spacer(Modifier.weight(1f, true))
            }
        },
        actions = {
            IconButton(onClick = NavigateBack(navController)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(id = R.string.back)
                )
            }
        },
        modifier = Modifier.height(48.dp),
        colors = TopAppBarDefaults.topAppBarColors()
    )
}

// QuizBottomAppBar
@Composable
fun QuizBottomAppBar(
    currentQuestionIndex: Int,
    totalQuestions: Int,
    onPreviousClicked: () -> Unit,
    onNextClicked: () -> Unit,
    onDoneClicked: () -> Unit,
    quizMode: QuizMode
) {
    BottomAppBar(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Previous appears only in PRACTICE mode and only after the first question, so in TEST
            // the user can only move forward.
            if (currentQuestionIndex > 0 && quizMode == QuizMode.PRACTICE) {
                Button(onClick = onPreviousClicked) {
                    Text(stringResource(id = R.string.previous))
                }
            } else {
                // The zero-width placeholder keeps three children in the SpaceBetween row, so the
                // counter stays in the middle and Next or Done stays at the right end.
                Spacer(modifier = Modifier.width(0.dp))
            }
            // The counter is 1-based: index 2 of 5 questions shows "3 / 5".
            Text(
                text = "${currentQuestionIndex + 1} / $totalQuestions",
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            // The last index shows Done instead of Next. With zero questions, 0 < -1 is false, so
            // Done appears and the counter reads "1 / 0".
            if (currentQuestionIndex < totalQuestions - 1) {
                Button(onClick = onNextClicked) {
                    Text(stringResource(id = R.string.next))
                }
            } else {
                Button(onClick = onDoneClicked) {
                    Text(stringResource(id = R.string.done))
                }
            }
        }
    }
}

// QuestionCard
@Composable
fun QuestionCard(
    question: QuizQuestion,
    viewModel: QuizViewModel,
    currentQuestionIndex: MutableState<Int>
) {
    // Keyed on question.id, so moving to another question resets the pick to null, while a
    // recomposition of the same question keeps it.
    val (selectedOption, setSelectedOption) = remember(question.id) { mutableStateOf<String?>(null) }
    val quizModeState = viewModel.quizMode.observeAsState(QuizMode.PRACTICE)
    val quizMode by quizModeState

    // Use remember to recompute interactionEnabled only when quizMode or selectedOption changes
    val interactionEnabled = remember(quizMode, selectedOption) {
        // PRACTICE is always interactive. TEST is interactive only until the first pick, after
        // which the question is locked. Any other QuizMode value evaluates to false.
        quizMode == QuizMode.PRACTICE ||
                (quizMode == QuizMode.TEST && selectedOption == null)
    }


    // Lets a long question and its options scroll inside the card. It isn't keyed on the question,
    // so the scroll offset carries over when the index changes.
    val scrollState = rememberScrollState()

    Surface(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.background,
        shadowElevation = 2.dp
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
        ) {
            Text(
                text = question.question,
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(bottom = 24.dp)
            )

            // Each entry gives a key, compared with selectedOption, and the text that is
            // displayed.
            question.options.forEach { (key, text) ->
                val isSelected = selectedOption == key
                // A handler is built for each option on every composition from the enable flag,
                // the setter, the key, and the shared index and mode state.
                val onSelect = SelectOptionAction(
                    interactionEnabled, setSelectedOption, key, viewModel, question, currentQuestionIndex, quizModeState
                )

                // Determine if the option is correct based on the current mode
                val isCorrect = if (quizMode == QuizMode.PRACTICE || selectedOption != null) {
                    // In TEST before a pick, every option reports false so the colours reveal
                    // nothing. In PRACTICE, correctness is known up front but only shows on the
                    // selected card.
                    viewModel.isOptionCorrect(question, key)
                } else {
                    false
                }

                // Show explanation logic
                val explanation = if (quizMode == QuizMode.PRACTICE || (quizMode == QuizMode.TEST && selectedOption != null)) {
                    // Only the correct option carries the explanation. For example, with key "B"
                    // correct in PRACTICE, option B gets question.explanation and the other
                    // options get null.
                    if (viewModel.isOptionCorrect(question, key)) question.explanation else null
                } else {
                    null
                }

                // The index value is passed only to key OptionCard's explanation toggle.
                OptionCard(
                    option = text,
                    isSelected = isSelected,
                    onSelect = onSelect,
                    isCorrect = isCorrect,
                    explanation = explanation,
                    modifier = Modifier.padding(vertical = 8.dp),
                    interactionEnabled = interactionEnabled,
                    currentQuestionIndex = currentQuestionIndex.value
                )
            }
        }
    }
}

// OptionCard
@Composable
fun OptionCard(
    option: String,
    isSelected: Boolean,
    onSelect: () -> Unit,
    isCorrect: Boolean,
    explanation: String?,
    modifier: Modifier = Modifier,
    interactionEnabled: Boolean,
    currentQuestionIndex: Int
) {
    // Keyed on the question index, so an open explanation closes when the user moves to another
    // question.
    val showExplanationState = remember(currentQuestionIndex) { mutableStateOf(false) }
    val showExplanation by showExplanationState

    // Define colors dynamically based on light or dark mode
    val isDarkMode = isSystemInDarkTheme()
    // The green shade depends on the theme, while the incorrect red is the same in both.
    val correctColor = if (isDarkMode) Color(0xFF4CAF50) else Color(0xFF8BC34A)
    val incorrectColor = Color(0xFFB00020)

    // Use Material 3 color scheme for other properties
    val colorScheme = MaterialTheme.colorScheme
    val contentColor = if (isSelected) colorScheme.onPrimary else colorScheme.onSurface
    // The radio dot uses the error colour when the selected option is wrong.
    val radioButtonSelectedColor = if (isCorrect) colorScheme.onPrimary else colorScheme.error
    val radioButtonUnselectedColor = colorScheme.onSurface
    // White text on a selected card, whose background is the green or red set below.
    val textColor = if (isSelected) Color.White else colorScheme.onSurfaceVariant
    // Selected and correct gives green, selected and wrong gives red, and unselected stays on the
    // surface colour whatever isCorrect says.
    val backgroundColor = when {
        isSelected && isCorrect -> correctColor
        isSelected -> incorrectColor
        else -> colorScheme.surface
    }
    val explanationBackgroundColor = colorScheme.primaryContainer
    val explanationTextColor = colorScheme.onPrimaryContainer

    Column(modifier = modifier) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (interactionEnabled) {
                        // When interaction is disabled, as in TEST after a pick, the card gets no
                        // clickable modifier.
                        Modifier.clickable(onClick = onSelect)
                    } else {
                        Modifier
                    }
                ),
            shape = MaterialTheme.shapes.small,
            colors = CardDefaults.cardColors(
                containerColor = backgroundColor,
                contentColor = contentColor
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = if (isSelected) 8.dp else 2.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = isSelected,
                    onClick = onSelect,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = radioButtonSelectedColor,
                        unselectedColor = radioButtonUnselectedColor
                    )
                )

                Text(
                    text = option,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    color = textColor,
                    style = MaterialTheme.typography.bodyLarge
                )

                // The lightbulb appears only on the selected option when it is correct, so a wrong
                // pick offers no explanation.
                if (isSelected && isCorrect) {
                    // The handler receives the MutableState itself rather than its current
                    // Boolean.
                    IconButton(onClick = ToggleExplanation(showExplanationState)) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_lightbulb),
                            contentDescription = stringResource(id = R.string.correct_answer),
                            tint = textColor
                        )
                    }
                }
            }
        }

        // The explanation panel slides and fades in and out as showExplanation changes.
        AnimatedVisibility(
            visible = showExplanation,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut()
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = explanationBackgroundColor
            ) {
                // Falls back to a resource string when no explanation text was passed.
                Text(
                    text = explanation ?: stringResource(id = R.string.the_reasoning_wasnt_loaded_correctly),
                    color = explanationTextColor,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}
