/*
 * Loads every quiz once when the ViewModel is created and reshapes the repository's flat items
 * into a category, subcategory and chapter tree. That tree sits in a StateFlow, and a second
 * StateFlow mirrors the loading status of the repository's flow. The chapter and question lookups
 * all read the current tree snapshot, so they return empty results until a successful load
 * arrives. A quiz runs in this order: selectChapter clears old answers and loads the chapter's
 * questions, recordAnswer appends one selection per call, and calculateSummary counts those
 * selections. Per-question progress is stored and read back through the repository.
 */
package com.brisaro.betterainews.vm

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.brisaro.betterainews.model.Chapter
import com.brisaro.betterainews.model.GetAllQuizModelItem
import com.brisaro.betterainews.model.QuizCategory
import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.model.QuizQuestion
import com.brisaro.betterainews.model.QuizSubcategory
import com.brisaro.betterainews.model.QuizSummary
import com.brisaro.betterainews.model.UserSelection
import com.brisaro.betterainews.network.Resource
import com.brisaro.betterainews.repo.QuizRepository
import com.brisaro.betterainews.room.UserProgress
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class QuizViewModel @Inject constructor(
    private val quizRepository: QuizRepository
) : ViewModel() {

    // List of quizzes displayed in the UI
    private val _quizData = MutableStateFlow<List<QuizCategory>>(emptyList())
    /**
     * Only written on a successful load with non-null data, so it stays empty through loading and
     * errors.
     */
    val quizData: StateFlow<List<QuizCategory>> = _quizData.asStateFlow()

    // Holds the state of the quiz data loading operation
    private val _quizState = MutableStateFlow<Resource<List<QuizCategory>>>(Resource.Loading())
    /**
     * Starts as Loading and is replaced by each resource the repository emits.
     */
    val quizState: StateFlow<Resource<List<QuizCategory>>> = _quizState.asStateFlow()

    // LiveData for all available chapters
    private val _chapterList = MutableLiveData<List<Chapter>>(emptyList())
    /**
     * Every chapter of every subcategory, replaced as a whole on each successful load.
     */
    val chapterList: LiveData<List<Chapter>> = _chapterList

    // LiveData for the chapters of the currently chosen subcategory
    private val _tempChapterList = MutableLiveData<List<Chapter>>(emptyList())
    val tempChapterList: LiveData<List<Chapter>> = _tempChapterList

    // LiveData for the currently selected chapter
    private val _selectedChapter = MutableLiveData<Chapter>()
    val selectedChapter: LiveData<Chapter> = _selectedChapter

    // LiveData for quiz questions
    private val _questions = MutableLiveData<List<QuizQuestion>>()
    val questions: LiveData<List<QuizQuestion>> = _questions

    // LiveData for the quiz mode
    private val _quizMode = MutableLiveData<QuizMode>()
    val quizMode: LiveData<QuizMode> = _quizMode

    // LiveData for user selections during the quiz
    private val _userSelections = MutableLiveData<MutableList<UserSelection>>()
    /**
     * Null until resetQuiz or recordAnswer first runs; calculateSummary treats null as no answers.
     */
    val userSelections: LiveData<MutableList<UserSelection>> = _userSelections

    init {
        // Fetch quizzes when the ViewModel is created
        fetchQuizData()
    }

    /**
     * The collection runs in viewModelScope, so it stops when the ViewModel is cleared, and every
     * emission updates the state in order.
     */
    private fun fetchQuizData() {
        viewModelScope.launch {
            quizRepository.getAllQuizes().collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // A Success carrying null data changes nothing, so quizState keeps its
                        // previous value, such as Loading.
                        resource.data?.let { apiData ->
                            val mappedData = transformApiDataToQuizCategories(apiData)
                            _quizData.value = transformApiDataToQuizCategories(apiData)
                            _chapterList.value =
                                mappedData.flatMap { it.subcategories }.flatMap { it.chapters }
                            _quizState.value = Resource.Success(mappedData)
                        }
                    }

                    is Resource.Error -> {
                        // A null error message is replaced with a fixed fallback text.
                        _quizState.value = Resource.Error(resource.message ?: "Error fetching quizzes")
                    }
                    is Resource.Loading -> {
                        _quizState.value = Resource.Loading()
                    }
                }
            }
        }
    }
    /**
     * Each input item becomes one chapter, and categories and subcategories come from grouping by
     * name in first-seen order, with null names grouped under an empty string. Category and
     * subcategory ids take the structureId of the first item in their group. For example, items 5
     * and 7 that both have category X and subcategory Y give category id "5", subcategory id "5"
     * and chapters "5" and "7". Null questions are dropped, and null options become an empty map.
     */
    private fun transformApiDataToQuizCategories(apiData: List<GetAllQuizModelItem>): List<QuizCategory> {
        // Group by categoryName
        return apiData.groupBy { it.categoryName ?: "" }.map { (categoryName, items) ->
            QuizCategory(
                id = items.first().structureId.toString(),
                name = categoryName,
                subcategories = items.groupBy { it.subcategoryName.orEmpty() }.map { (subcategoryName, subcategoryItems) ->
                    QuizSubcategory(
                        id = subcategoryItems.first().structureId.toString(),
                        categoryId = items.first().structureId.toString(),
                        name = subcategoryName,
                        chapters = subcategoryItems.map { item ->
                            Chapter(
                                id =item.structureId.toString(),
                                subcategoryId = subcategoryItems.first().structureId.toString(),
                                name = item.chapterName.orEmpty(),
                                description = item.chapterDescription.orEmpty(),
                                questions = item.questions?.mapNotNull { question ->
                                    question?.let {
                                        // Answer options are keyed by the lowercase letters a to
                                        // d, and isOptionCorrect compares these keys against
                                        // correctAnswer.
                                        QuizQuestion(
                                            id = question.questionId.toString(),
                                            chapterId = item.structureId.toString(),
                                            question = it.questionText.orEmpty(),
                                            options = it.options?.let { options ->
                                                mapOf(
                                                    "a" to options.a.orEmpty(),
                                                    "b" to options.b.orEmpty(),
                                                    "c" to options.c.orEmpty(),
                                                    "d" to options.d.orEmpty()
                                                )
                                            } ?: emptyMap(),
                                            correctAnswer = it.correctOption.orEmpty(),
                                            explanation = it.explanation.orEmpty()
                                        )
                                    }
                                } ?: emptyList()
                            )
                        }
                    )
                }
            )
        }
    }
    // Function to fetch chapters for a specific subcategory
    fun fetchChaptersForSubcategory(subcategoryId: String) {
        // A subcategory id that matches nothing gives an empty chapter list.
        val chapters = _quizData.value
            .flatMap { it.subcategories }
            .filter { it.id == subcategoryId }
            .flatMap { it.chapters }
        _tempChapterList.value = chapters
    }

    // Function to fetch questions for a specific chapter
    fun fetchQuestionsForChapter(chapterId: String) {
        // Takes the first chapter with this id; with no match the question list is set to empty
        // instead of being left stale.
        val chapter = _quizData.value
            .flatMap { it.subcategories }
            .flatMap { it.chapters }
            .find { it.id == chapterId }
        _questions.value = chapter?.questions ?: emptyList()
    }

    /**
     * Questions are loaded here, and recordAnswer only looks questions up in this list, so a
     * chapter must be selected before answers are recorded.
     * Selecting one starts a quiz, so the answers of an earlier quiz are cleared.
     */
    fun selectChapter(chapter: Chapter) {
        // Answers are cleared before the new chapter and its questions are published.
        resetQuiz()
        _selectedChapter.value = chapter
        fetchQuestionsForChapter(chapter.id)
    }

    fun isOptionCorrect(question: QuizQuestion, option: String): Boolean {
        // The comparison ignores case, so a correctAnswer of "B" matches the option key "b".
        val isCorrect = question.correctAnswer.equals(option, ignoreCase = true)
        Log.d("QuizViewModel", "Question: ${question.question}, CorrectAnswer: ${question.correctAnswer}, Option: $option, IsCorrect: $isCorrect")
        return isCorrect
    }
    fun getProgressForChapter(chapterId: String): LiveData<List<UserProgress>> {
        // The repository flow is collected only while the returned LiveData has active observers.
        return quizRepository.getProgressForChapter(chapterId).asLiveData()
    }

    /**
     * Passes the repository's result through; it must be called from a coroutine.
     */
    suspend fun getLastQuestionIndexForChapter(chapterId: String): Int? {
        return quizRepository.getLastQuestionIndexForChapter(chapterId)
    }

    /**
     * The block runs when the LiveData is first observed and emits a single count from the tree as
     * it is at that moment, or 0 if the chapter is not found or data has not loaded.
     */
    fun getTotalQuestionCountForChapter(chapterId: String): LiveData<Int> = liveData {
        // Find the chapter with the provided chapterId and return the number of questions
        val chapter = _quizData.value
            .flatMap { it.subcategories }
            .flatMap { it.chapters }
            .find { it.id == chapterId }
        val totalQuestions = chapter?.questions?.size ?: 0
        emit(totalQuestions)
    }


    /**
     * The write is launched without waiting, so the caller gets no result or error back.
     */
    fun insertUserProgress(questionId: String, chapterId: String, isCorrect: Boolean, lastQuestionIndex: Int) {
        viewModelScope.launch {
            val progress = UserProgress(
                questionId = questionId,
                chapterId = chapterId,
                isCorrect = isCorrect,
                lastQuestionIndex = lastQuestionIndex
            )
            quizRepository.insertProgress(userProgress = progress)
        }
    }

    fun setQuizMode(mode: QuizMode) {
        _quizMode.value = mode
    }

    /**
     * Looks only in the currently loaded questions, so an answer for an unknown id is logged and
     * dropped. Answering the same question twice adds two entries, and both are counted in the
     * summary.
     */
    fun recordAnswer(questionId: String, selectedOption: String) {
        val question = questions.value?.find { it.id == questionId }
        question?.let {
            val isCorrect = isOptionCorrect(it, selectedOption)
            val userSelection = UserSelection(questionId, selectedOption, isCorrect)
            // The existing list is changed in place and then reassigned, because setting the value
            // is what notifies observers.
            val updatedSelections = (_userSelections.value ?: mutableListOf()).apply {
                add(userSelection)
            }
            _userSelections.value = updatedSelections
        } ?: run {
            Log.e("QuizViewModel", "Question with ID $questionId not found.")
        }
    }

    /**
     * Counts answered selections rather than the chapter's questions. For example, 3 selections
     * with 2 correct give total 3, correct 2 and incorrect 1.
     */
    fun calculateSummary(): QuizSummary {
        val selections = _userSelections.value.orEmpty()
        val correctAnswers = selections.count { it.isCorrect }
        val totalQuestions = selections.size
        val incorrectAnswers = totalQuestions - correctAnswers
        return QuizSummary(totalQuestions, correctAnswers, incorrectAnswers)
    }

    fun resetQuiz() {
        // A new empty list is set so that later answers do not add to the previous quiz's list.
        _userSelections.value = mutableListOf()
    }

}
