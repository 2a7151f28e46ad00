package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Sign-up body: the fields of the sign-up form.
 */
@Serializable
data class RegisterRequest(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
)
