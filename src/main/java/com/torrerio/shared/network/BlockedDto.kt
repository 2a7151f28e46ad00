/*
 * One serializable blocked entry; missing name or date fields decode to their declared defaults.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class BlockedDto(
    val number: String,
    val name: String = "",
    val date: String = ""
)
