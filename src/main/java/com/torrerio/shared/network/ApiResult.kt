/*
 * Serializable success flag and optional error text; missing fields decode as success with no
 * error.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ApiResult(
    val success: Boolean = true,
    val error: String? = null,
)
