package `in`.weldalix.vi_tok.model.appmodel

// Holds a category name and its URL.
data class SeeAllTemplate(var categoryName : String, var categoryUrl : String)
