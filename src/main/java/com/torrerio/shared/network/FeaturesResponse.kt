/*
 * Carries a success flag, an sms flag and sms lines, each defaulted when absent.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class FeaturesResponse(
    val success: Boolean = true,
    val sms: Boolean = false,
    val smsLines: List<String> = emptyList(),
)
