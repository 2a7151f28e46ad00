/*
 * Kotlinx-serializable payload holding the phone number, carrier, account number and PIN for a
 * port-in.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PortInRequest(
    val phoneNumber: String,
    val carrier: String,
    val accountNumber: String,
    val pin: String,
)
