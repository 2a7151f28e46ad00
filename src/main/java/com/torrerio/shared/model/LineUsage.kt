/*
 * Ties a line's id, E.164 number and display text to its usage.
 */
package com.torrerio.shared.model

data class LineUsage(
    val oid: Long,
    val e164: String,
    val display: String,
    val note: String?,
    val usage: Usage
)
