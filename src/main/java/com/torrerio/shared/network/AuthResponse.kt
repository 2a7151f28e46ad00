package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Reply of login, register and verify-otp; token and user are present only on success.
 */
@Serializable
data class AuthResponse(
    val success: Boolean = false,
    val token: String? = null,
    val user: UserDto? = null,
    val error: String? = null,
)
