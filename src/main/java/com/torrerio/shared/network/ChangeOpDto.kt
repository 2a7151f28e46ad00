/*
 * Serializable record of an operation's id, status, free flag and fee.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ChangeOpDto(
    val id: String,
    val status: String,
    val isFree: Boolean,
    val feeMinor: Int
)
