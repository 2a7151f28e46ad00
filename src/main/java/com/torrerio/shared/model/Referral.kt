package com.torrerio.shared.model

/** Referral program state for rewards. */
data class Referral(
    val code: String?,
    val rewardMinor: Int,
    val count: Int,
)
