package com.torrerio.shared.model

/**
 * An entry in the user's block list.
 */
data class BlockedNumber(
    val number: String,
    val name: String,
    val date: String,
)
