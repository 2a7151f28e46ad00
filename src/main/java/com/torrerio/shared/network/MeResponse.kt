/*
 * Serializable reply holding an optional user and error; absent fields default to success.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val success: Boolean = true,
    val user: UserDto? = null,
    val error: String? = null,
)
