package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Only id and email are required; a blank displayName is built from the names by toDomain.
 */
@Serializable
data class UserDto(
    val id: String,
    val email: String,
    val firstName: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val plan: String = "",
    val emailVerified: Boolean = false,
)
