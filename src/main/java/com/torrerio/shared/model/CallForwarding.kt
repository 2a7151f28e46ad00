/*
 * Pairs an on/off forwarding flag with a nullable forwarding target number.
 */
package com.torrerio.shared.model

data class CallForwarding(
    val enabled: Boolean,
    val forwardTo: String?,
)
