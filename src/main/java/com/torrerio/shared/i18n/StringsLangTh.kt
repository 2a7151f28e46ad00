package com.torrerio.shared.i18n

fun registerThStrings() = Strings.register(Lang.TH, mapOf())
