/*
 * Serializable reply where success defaults to true and oid and number default to null when
 * absent.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class LastLineResponse(
    val success: Boolean = true,
    val oid: Long? = null,
    val number: String? = null,
)
