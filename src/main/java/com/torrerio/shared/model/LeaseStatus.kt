/*
 * Six lease states, with UNKNOWN as a value of its own beside the other five.
 */
package com.torrerio.shared.model

enum class LeaseStatus { RESERVED, ACTIVE, GRACE, SUSPENDED, ENDED, UNKNOWN }
