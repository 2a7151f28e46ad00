/*
 * Serializable data holder for one line, with feature settings nested in LineFeaturesDto.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Only oid and number must appear when decoding; other fields fall back to defaults.
 */
@Serializable
data class LineDto(
    val oid: Long,
    val number: String,
    val plan: String? = null,
    val status: String = "active",
    val current: Boolean = false,
    val elsewhere: Boolean = false,
    val features: LineFeaturesDto? = null,
    val note: String? = null,
    val state: String? = null
)
