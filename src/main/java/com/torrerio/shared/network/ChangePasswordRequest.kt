/*
 * Serializable holder pairing an old password string with a new one.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
