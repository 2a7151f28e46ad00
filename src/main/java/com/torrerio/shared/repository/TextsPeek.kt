package com.torrerio.shared.repository

/** Unread count and newest conversation id of the texts inbox. */
data class TextsPeek(
    val unread: Int,
    /** Id of the newest conversation, or null when unknown. */
    val newestId: String?,
)
