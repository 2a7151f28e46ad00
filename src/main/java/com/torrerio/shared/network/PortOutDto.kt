/*
 * Kotlinx-serializable port-out details; every field has a default, so missing keys decode to it,
 * with account number and PIN left null.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PortOutDto(
    val feeUsd: Double = 3.0,
    val eligible: Boolean = true,
    val coolingOffMonths: Int = 0,
    val origin: String = "selected",
    val accountNumber: String? = null,
    val pin: String? = null,
)
