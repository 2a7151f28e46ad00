package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Sign-in body; the e-mail is trimmed and lowercased by the caller.
 */
@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
)
