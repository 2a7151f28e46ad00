/*
 * Fills the shared translation tables with the calling copy: call-screen labels, hang-up reasons,
 * dial-pad guidance, online-status and channel names, and notification text. registerCallStrings
 * hands one English map and one Simplified Chinese map to Strings.register, which merges them into
 * the EN and ZH tables, so it has to run before Strings.t is asked for any of these keys. Other
 * languages get no entries here, so they resolve these keys through the fallback chain in
 * Strings.t. The notification values keep their {n} and {d} markers, because Strings.t returns the
 * stored text without replacing anything.
 */
package com.torrerio.shared.i18n

/**
 * Calling-experience copy — the call screen, the hang-up reason lines, the dial-pad guidance,
 * online status, and call notifications.
 */
fun registerCallStrings() {
    // The two maps are positional: the first goes into the EN table and the second into ZH. They
    // are merged with putAll, so calling this again, or registering one of these keys later,
    // replaces the text instead of adding a duplicate. Both maps carry the same keys; a key left
    // out of the Chinese map would show English for ZH. For example, with ZH_TW active,
    // t("call_mute") finds nothing in the ZH_TW table, falls back to ZH and returns "静音". With any
    // other language outside EN and ZH, it falls straight to English and returns "Mute".
    Strings.register(
        // English
        mapOf(
            "call_dialing" to "Calling…",
            "call_ringing" to "Ringing…",
            "call_incoming" to "Incoming call",
            "call_connecting" to "Connecting…",
            "call_ended" to "Call ended",
            "call_mute" to "Mute",
            "call_keypad" to "Keypad",
            "call_speaker" to "Speaker",
            "call_hide" to "Hide",
            "call_answer" to "Answer",
            "call_decline" to "Decline",
            "call_hangup" to "End call",
            // ── Hang-up reasons ──
            "call_end_busy" to "Busy",
            "call_end_noanswer" to "No answer",
            "call_end_notfound" to "Number not in service",
            "call_end_refused" to "This call can't be made",
            "call_end_unavailable" to "Can't connect right now",
            "call_end_failed" to "Call failed",
            "call_end_network" to "Connection lost",
            "call_end_offline" to "Not connected. Check your internet.",
            "call_end_mic" to "Allow the microphone to make calls",
            "call_end_missed" to "Missed call",
            "call_end_minutes" to "This month's call minutes are used up",
            "call_end_daily" to "Today's calling limit is reached. Try again tomorrow.",
            // ── Dial-pad guidance ──
            "call_no_911" to "TorreRio can't call 911 yet. In an emergency, use your phone's own dialer.",
            "call_911_dialer" to "TorreRio can't call 911 yet, so your phone's own dialer is open.",
            // ── Channels and online status ──
            "call_ch_online" to "Online status",
            "call_ch_incoming" to "Incoming calls",
            "call_ch_ongoing" to "Calls in progress",
            "lite_unlimited" to "Unlimited",
            "call_online_title" to "TorreRio is online",
            "call_online_text" to "Ready for incoming calls",
            "call_offline_title" to "TorreRio is connecting",
            "call_offline_text" to "Calls can't ring until it's online",
            "call_ch_missed" to "Missed calls",
            "call_ch_voicemail" to "Voicemail",
            // ── Notification copy ──
            "missed_one" to "Missed call",
            "missed_many" to "{n} missed calls",
            "vm_one" to "New voicemail · {d}",
            "vm_many" to "{n} new voicemails",
            "notif_call_back" to "Call back",
            "notif_view_all" to "View all",
            "notif_play" to "Play",
        ),
        // 中文
        mapOf(
            "call_dialing" to "正在呼叫…",
            "call_ringing" to "对方响铃中…",
            "call_incoming" to "来电",
            "call_connecting" to "正在接通…",
            "call_ended" to "通话结束",
            "call_mute" to "静音",
            "call_keypad" to "拨号盘",
            "call_speaker" to "扬声器",
            "call_hide" to "隐藏",
            "call_answer" to "接听",
            "call_decline" to "拒接",
            "call_hangup" to "挂断",
            "call_end_busy" to "对方忙",
            "call_end_noanswer" to "无人接听",
            "call_end_notfound" to "空号或号码有误",
            "call_end_refused" to "这个号码现在打不了",
            "call_end_unavailable" to "暂时无法接通",
            "call_end_failed" to "呼叫失败",
            "call_end_network" to "网络断开",
            "call_end_offline" to "没连上通话服务，请检查网络",
            "call_end_mic" to "需要麦克风权限才能打电话",
            "call_end_missed" to "未接来电",
            "call_end_minutes" to "本月通话分钟已用完",
            "call_end_daily" to "今天的通话已达上限，明天再打",
            "call_no_911" to "TorreRio 暂时不能拨打 911，紧急情况请用手机自带的电话拨打。",
            "call_911_dialer" to "TorreRio 暂时不能拨打 911，已为您打开手机自带的拨号。",
            "call_ch_online" to "在线状态",
            "call_ch_incoming" to "来电",
            "call_ch_ongoing" to "通话中",
            "lite_unlimited" to "不限量",
            "call_online_title" to "TorreRio 在线",
            "call_online_text" to "可以接听来电",
            "call_offline_title" to "TorreRio 正在连接",
            "call_offline_text" to "连上之前来电不会响",
            "call_ch_missed" to "未接来电",
            "call_ch_voicemail" to "语音留言",
            "missed_one" to "未接来电",
            "missed_many" to "{n} 个未接来电",
            "vm_one" to "新语音留言 · {d}",
            "vm_many" to "{n} 条新语音留言",
            "notif_call_back" to "回拨",
            "notif_view_all" to "查看全部",
            "notif_play" to "播放",
        ),
    )
}
