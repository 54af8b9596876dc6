package io.meldatix.foodcourier.models

/**
 * One news item as its details screen shows it; content is HTML.
 */
data class NewsDetails(
    val title: String,
    val content: String,
    val image: String?,
    val date: String
)
