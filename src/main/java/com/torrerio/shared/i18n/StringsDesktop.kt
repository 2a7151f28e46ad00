/*
 * Hands the desktop client's user-facing text, as literal key-to-string maps, to Strings.register
 * in two calls. The first call passes an English map followed by a Simplified Chinese map. The
 * second passes Lang.ZH_TW with a Traditional Chinese map. No lookup, language choice or
 * placeholder filling happens in this file; registerDesktopStrings only builds the maps and passes
 * them on. All three maps carry the same 44 desk_ keys in the same order, so a missing or
 * misspelled translation shows up when they are compared side by side.
 */
package com.torrerio.shared.i18n

/**
 * Desktop-only strings: English and Simplified Chinese are registered together,
 * Traditional Chinese separately.
 */
fun registerDesktopStrings() {
    // The English map comes first and the Simplified Chinese map second; with no Lang argument,
    // their position is the only thing telling them apart in this call. mapOf keeps only the last
    // value for a repeated key, so a key typed twice in one map would drop its first text. Tokens
    // like {n} in desk_new_texts and {v} in desk_update_text stay as literal braces, and each
    // translation keeps the same token, e.g. "{n} new messages" and "{n} 条新短信". English
    // desk_tz_mark_auto starts with a space while the Chinese forms use full-width parentheses
    // without one, and desk_e911_p1 is capitalised only in English.
    Strings.register(
        mapOf(
            "desk_online" to "Online",
            "desk_connecting" to "Connecting",
            "desk_offline" to "Offline",

            "desk_line_pick_sub" to "This computer calls and rings with the number you choose. You can switch in Settings.",
            "desk_signout_text" to "This computer won't ring for calls until you sign in again.",
            "desk_session_replaced" to "This number was signed in on another device, so this computer was signed out.",
            "desk_session_group_replaced" to "Enterprise is now in use on another device, so this computer was signed out.",

            "desk_keypad_hint" to "Type or paste a number, then press Enter to call",
            "desk_paste" to "Paste",

            "desk_call_details" to "Call details",
            "desk_incoming_to" to "Incoming call · to {n}",
            "desk_back_to_call" to "Back to call",

            "desk_call_no_911" to "TorreRio can't call 911. In an emergency, use a mobile or landline phone.",
            "desk_vm_unheard" to "New",

            "desk_vm_locked" to "Voicemail isn't available for this number.",

            "desk_mic_blocked" to "TorreRio found no microphone it can use. Plug one in, or allow TorreRio to use it in your system's privacy settings, then call again.",

            "desk_pick_thread" to "Choose a conversation, or start a new one",

            "desk_text_sending" to "Sending…",
            "desk_text_sent" to "Sent",
            "desk_text_failed" to "Not sent",
            "desk_send_hint" to "Enter to send, Shift + Enter for a new line",

            "desk_new_texts" to "{n} new messages",

            "desk_pick_contact" to "Choose a contact",
            "desk_empty_contacts_sub" to "Press + at the top to add one",

            "desk_lang_system" to "Use system language",

            "desk_tz_system" to "Use this computer's time zone",
            "desk_tz_mark_auto" to " (auto)",
            "desk_tz_hint" to "Every time in TorreRio is shown in this time zone. When it follows the computer, it changes with the computer's own time zone.",

            "desk_ring_note" to "The chosen tone plays on this computer when a call comes in. It makes no sound while the computer is muted.",

            "desk_audio" to "Microphone & speaker",
            "desk_audio_mic" to "Microphone",
            "desk_audio_speaker" to "Speaker",
            "desk_audio_default" to "System default",
            "desk_audio_note" to "A change takes effect from the next call.",

            "desk_e911_p1" to "THE TORRERIO APP ON A COMPUTER CANNOT CALL 911. TO REACH EMERGENCY SERVICES, USE A MOBILE OR LANDLINE TELEPHONE.",

            "desk_tray_open" to "Open TorreRio",
            "desk_tray_quit" to "Quit",
            "desk_tray_signed_out" to "Not signed in",

            "desk_tray_running" to "TorreRio is still running",
            "desk_tray_running_text" to "It stays in the tray so calls can ring. Quit from the tray icon's menu.",

            "desk_update_text" to "TorreRio {v} is ready to download. Install it over this one.",

            "desk_copy" to "Copy",
            "desk_cut" to "Cut",
            "desk_select_all" to "Select all",
        ),
        mapOf(
            "desk_online" to "在线",
            "desk_connecting" to "连接中",
            "desk_offline" to "离线",
            "desk_line_pick_sub" to "这台电脑用您选的号码打电话、接电话，之后可以在设置里切换。",
            "desk_signout_text" to "退出后，这台电脑将不再接听来电。",
            "desk_session_replaced" to "这个号码已在另一台设备上登录，这台电脑已退出。",
            "desk_session_group_replaced" to "企业版已在另一台设备上使用，这台电脑已退出。",
            "desk_keypad_hint" to "可以直接用键盘输入或粘贴号码，按回车拨打",
            "desk_paste" to "粘贴",
            "desk_call_details" to "通话详情",
            "desk_incoming_to" to "来电 · 打给 {n}",
            "desk_back_to_call" to "返回通话",
            "desk_call_no_911" to "TorreRio 不能拨打 911。紧急情况请用手机或固定电话拨打。",
            "desk_vm_unheard" to "未听",
            "desk_vm_locked" to "此号码暂不支持语音留言",
            "desk_mic_blocked" to "TorreRio 没有找到可用的麦克风。请接上麦克风，或在系统的隐私设置里允许 TorreRio 使用，然后再拨打。",
            "desk_pick_thread" to "选择一个对话，或者新建短信",
            "desk_text_sending" to "发送中…",
            "desk_text_sent" to "已发送",
            "desk_text_failed" to "发送失败",
            "desk_send_hint" to "回车发送，Shift + 回车换行",
            "desk_new_texts" to "{n} 条新短信",
            "desk_pick_contact" to "选择一个联系人",
            "desk_empty_contacts_sub" to "点上方的 + 添加",
            "desk_lang_system" to "跟随系统",
            "desk_tz_system" to "跟随电脑",
            "desk_tz_mark_auto" to "（跟随电脑）",
            "desk_tz_hint" to "TorreRio 里的时间都按这个时区显示。选「跟随电脑」时，会跟着电脑自己的时区变。",
            "desk_ring_note" to "来电时这台电脑会响选中的铃声；电脑静音时不响。",
            "desk_audio" to "麦克风和扬声器",
            "desk_audio_mic" to "麦克风",
            "desk_audio_speaker" to "扬声器",
            "desk_audio_default" to "系统默认",
            "desk_audio_note" to "更改后从下一通电话开始生效。",
            "desk_e911_p1" to "电脑上的 TorreRio 不能拨打 911。需要紧急救助时，请用手机或固定电话拨打。",
            "desk_tray_open" to "打开 TorreRio",
            "desk_tray_quit" to "退出",
            "desk_tray_signed_out" to "未登录",
            "desk_tray_running" to "TorreRio 还在运行",
            "desk_tray_running_text" to "它留在托盘里，来电才会响。要退出，请用托盘图标的菜单。",
            "desk_update_text" to "TorreRio {v} 可以下载了，下载后直接安装即可覆盖旧版。",
            "desk_copy" to "复制",
            "desk_cut" to "剪切",
            "desk_select_all" to "全选",
        ),
    )

    // Traditional Chinese goes through a separate overload that names its language with
    // Lang.ZH_TW, unlike the positional pair above. Its keys match the other two maps one for one,
    // so a new desk_ key needs a line here as well as in both maps above to keep the three key
    // sets equal. The wording is its own translation rather than a character-by-character
    // conversion of the Simplified map. For example, desk_tray_quit is 結束 here but 退出 above, and
    // desk_audio_speaker uses 喇叭 where the Simplified map has 扬声器. The {n} and {v} tokens appear
    // unchanged, as in the other two maps.
    Strings.register(
        Lang.ZH_TW, mapOf(
            "desk_online" to "線上",
            "desk_connecting" to "連線中",
            "desk_offline" to "離線",
            "desk_line_pick_sub" to "這台電腦會用您選的號碼撥打與接聽電話，之後可以在設定裡切換。",
            "desk_signout_text" to "登出後，這台電腦將不再接聽來電。",
            "desk_session_replaced" to "這個號碼已在另一台裝置上登入，這台電腦已登出。",
            "desk_session_group_replaced" to "企業版已在另一台裝置上使用，這台電腦已登出。",
            "desk_keypad_hint" to "可以直接用鍵盤輸入或貼上號碼，按 Enter 撥打",
            "desk_paste" to "貼上",
            "desk_call_details" to "通話詳情",
            "desk_incoming_to" to "來電 · 撥給 {n}",
            "desk_back_to_call" to "返回通話",
            "desk_call_no_911" to "TorreRio 無法撥打 911。緊急情況請用手機或市內電話撥打。",
            "desk_vm_unheard" to "未聽",
            "desk_vm_locked" to "此號碼暫不支援語音留言",
            "desk_mic_blocked" to "TorreRio 沒有找到可用的麥克風。請接上麥克風，或在系統的隱私權設定裡允許 TorreRio 使用，然後再撥打。",
            "desk_pick_thread" to "選擇一個對話，或是新增簡訊",
            "desk_text_sending" to "傳送中…",
            "desk_text_sent" to "已傳送",
            "desk_text_failed" to "傳送失敗",
            "desk_send_hint" to "按 Enter 傳送，Shift + Enter 換行",
            "desk_new_texts" to "{n} 則新簡訊",
            "desk_pick_contact" to "選擇一位聯絡人",
            "desk_empty_contacts_sub" to "點上方的 + 新增",
            "desk_lang_system" to "跟隨系統",
            "desk_tz_system" to "跟隨電腦",
            "desk_tz_mark_auto" to "（跟隨電腦）",
            "desk_tz_hint" to "TorreRio 裡的時間都依這個時區顯示。選「跟隨電腦」時，會跟著電腦自己的時區改變。",
            "desk_ring_note" to "來電時這台電腦會響起選取的鈴聲；電腦靜音時不會響。",
            "desk_audio" to "麥克風與喇叭",
            "desk_audio_mic" to "麥克風",
            "desk_audio_speaker" to "喇叭",
            "desk_audio_default" to "系統預設",
            "desk_audio_note" to "變更後從下一通電話開始生效。",
            "desk_e911_p1" to "電腦上的 TorreRio 無法撥打 911。需要緊急救助時，請用手機或市內電話撥打。",
            "desk_tray_open" to "開啟 TorreRio",
            "desk_tray_quit" to "結束",
            "desk_tray_signed_out" to "尚未登入",
            "desk_tray_running" to "TorreRio 仍在執行",
            "desk_tray_running_text" to "它會留在系統匣，來電才會響。要結束，請用系統匣圖示的選單。",
            "desk_update_text" to "TorreRio {v} 可以下載了，下載後直接安裝即可覆蓋舊版。",
            "desk_copy" to "複製",
            "desk_cut" to "剪下",
            "desk_select_all" to "全選",
        ),
    )
}
