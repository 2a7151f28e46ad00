/*
 * Immutable line record with a state and current and elsewhere flags, where voicemail defaults to
 * false and note to null.
 */
package com.torrerio.shared.model

data class Line(
    val oid: Long,
    val e164: String,
    val display: String,
    val state: LineState,
    val current: Boolean,
    val elsewhere: Boolean,
    val voicemail: Boolean = false,
    val note: String? = null,
)
