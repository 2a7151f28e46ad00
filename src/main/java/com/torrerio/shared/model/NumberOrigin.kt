package com.torrerio.shared.model

/** Where a number came from. */
enum class NumberOrigin { SELECTED, PORT_IN, UNKNOWN }
