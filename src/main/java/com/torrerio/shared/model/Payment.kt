/*
 * Describes one payment, with the amount as a Double and the status and time as plain strings.
 */
package com.torrerio.shared.model

data class Payment(
    val id: String,
    val amount: Double,
    val currency: String,
    val status: String,
    val description: String,
    val at: String
)
