/*
 * Maps one quiz chapter from JSON with Gson. It carries the chapter's category, subcategory, name,
 * description, structure id and a nested list of questions, and each question holds four lettered
 * answer options. Every property is a nullable var, so a key that is absent from the JSON comes
 * through as null, and reading code has to handle that.
 */
package com.brisaro.betterainews.model

import com.google.gson.annotations.SerializedName

data class GetAllQuizModelItem(
    @SerializedName("category_name")
    var categoryName: String?,
    @SerializedName("chapter_description")
    var chapterDescription: String?,
    @SerializedName("chapter_name")
    var chapterName: String?,
    @SerializedName("questions")
    var questions: List<Question?>?,
    @SerializedName("structure_id")
    var structureId: Int?,
    @SerializedName("subcategory_name")
    var subcategoryName: String?
) {
    /**
     * The enclosing questions list is typed List<Question?>, so its elements can be null as well
     * as the list itself, and iterating code must skip null entries.
     */
    data class Question(
        @SerializedName("correct_option")
        var correctOption: String?,
        @SerializedName("difficulty_level")
        var difficultyLevel: String?,
        @SerializedName("explanation")
        var explanation: String?,
        @SerializedName("options")
        var options: Options?,
        @SerializedName("question_id")
        var questionId: Int?,
        @SerializedName("question_text")
        var questionText: String?,
        @SerializedName("reference_material")
        var referenceMaterial: List<String>?,
        @SerializedName("tags")
        var tags: List<String>?
    ) {
        /**
         * Holds exactly four fixed answer slots. Gson ignores unknown keys by default, so any
         * fifth option in the JSON is dropped silently.
         */
        data class Options(
            @SerializedName("a")
            var a: String?,
            @SerializedName("b")
            var b: String?,
            @SerializedName("c")
            var c: String?,
            @SerializedName("d")
            var d: String?
        )
    }
}
