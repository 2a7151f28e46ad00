package com.torrerio.shared.model

/** Data needed to port a number out to another carrier. */
data class PortOutInfo(
    val feeUsd: Double,
    val eligible: Boolean,
    val coolingOffMonths: Int,
    val origin: NumberOrigin,
    val accountNumber: String?,
    val pin: String?,
)
