package com.torrerio.shared.model

/**
 * Included counts may be null; unlimited flags and per-line list default when omitted.
 */
data class Usage(
    val minutesUsed: Int,
    val minutesIncluded: Int?,
    val textsUsed: Int,
    val textsIncluded: Int?,
    val resetsOn: String?,
    val minutesUnlimited: Boolean = false,
    val textsUnlimited: Boolean = false,
    val lines: List<LineUsage> = emptyList(),
)
