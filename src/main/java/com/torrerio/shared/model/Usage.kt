/*
 * Minute and SMS usage with nullable limits; both unlimited flags default to false and lines
 * defaults to empty.
 */
package com.torrerio.shared.model

data class Usage(
    val minutesUsed: Int,
    val minutesLimit: Int?,
    val smsUsed: Int,
    val smsLimit: Int?,
    val resetsOn: String?,
    val minutesUnlimited: Boolean = false,
    val smsUnlimited: Boolean = false,
    val lines: List<LineUsage> = emptyList(),
)
