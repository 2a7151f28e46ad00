/*
 * Serializable usage amount whose absent fields decode to zero used, null included and not
 * unlimited.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class UsageAmountDto(
    val used: Int = 0,
    val included: Int? = null,
    val unlimited: Boolean = false,
)
