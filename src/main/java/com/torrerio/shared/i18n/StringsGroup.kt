/*
 * Registers the Enterprise texts with Strings in thirteen languages: number lists, the
 * default-number setting, the call-from picker, member status labels and sign-out messages.
 * English and Chinese go in a single call as key-to-text maps passed through the named en and zh
 * arguments. The other eleven languages are plain value lists, each paired by position with one
 * shared key list. Each list's size is checked before its map is built and registered. Some values
 * hold an {n} placeholder, which is stored as written and not filled in here.
 */
package com.torrerio.shared.i18n

// ── Strings: Enterprise ───────────────────────────────────────────────
fun registerGroupStrings() {
    // English and Chinese are written as explicit key-to-text pairs, so their order does not
    // matter, and a mistyped key only adds a stray entry instead of shifting the others. mapOf
    // keeps the last value when a key repeats. Both maps use the same 21 keys that groupKeys lists
    // below.
    Strings.register(
        en = mapOf(
            "group_name" to "Enterprise",
            "group_count" to "{n} numbers on standby",
            "group_use" to "Use Enterprise",
            "group_numbers" to "Numbers",
            "group_default" to "Default number",
            "group_default_hint" to "Calls start with this number. You can still change it when you call.",
            "group_default_done" to "Default number changed",
            "default_tag" to "Default",
            "member_standby" to "On standby",
            "member_minutes_out" to "Minutes used up",
            "member_expired" to "Expired",
            "dial_pick_title" to "Call from",
            "dial_call" to "Call",
            "dial_none_usable" to "None of these numbers can make calls right now.",
            "call_to_line" to "To {n}",
            "call_from_line" to "From {n}",
            "filter_all_numbers" to "All numbers",
            "session_grouped" to "This number was added to Enterprise. Please sign in again.",
            "session_group_off" to "Enterprise was turned off or has expired.",
            "session_group_replaced" to "Enterprise is now in use on another device, so this one was signed out.",
            "session_group_login_changed" to "This Enterprise sign-in was changed or turned off. Please sign in again.",
        ),
        zh = mapOf(
            "group_name" to "企业版",
            "group_count" to "{n} 个号码同时待机",
            "group_use" to "使用企业版",
            "group_numbers" to "号码",
            "group_default" to "默认号码",
            "group_default_hint" to "打电话时先选中它，拨号时还可以换。",
            "group_default_done" to "默认号码已更改",
            "default_tag" to "默认",
            "member_standby" to "待机中",
            "member_minutes_out" to "分钟已用完",
            "member_expired" to "已过期",
            "dial_pick_title" to "用哪个号码打",
            "dial_call" to "拨打",
            "dial_none_usable" to "这些号码现在都不能打电话。",
            "call_to_line" to "打给 {n}",
            "call_from_line" to "用 {n} 打出",
            "filter_all_numbers" to "全部号码",
            "session_grouped" to "这个号码已加入企业版，请重新登录。",
            "session_group_off" to "企业版已停用或已到期。",
            "session_group_replaced" to "企业版已在另一台设备上使用，这台手机已退出。",
            "session_group_login_changed" to "企业版的登录账号已更改或停用，请重新登录。",
        ),
    )
    // The order of this list sets the meaning of every positional list below: the value at index i
    // in each language list is the text for the key at index i here. Adding a key in the middle
    // means inserting a value at the same index in all eleven lists. Otherwise every later value
    // moves onto the wrong key, and the size check below catches this only when list lengths
    // differ. The list holds 21 keys.
    val groupKeys = listOf("group_name", "group_count", "group_use", "group_numbers", "group_default", "group_default_hint", "group_default_done", "default_tag", "member_standby", "member_minutes_out", "member_expired", "dial_pick_title", "dial_call", "dial_none_usable", "call_to_line", "call_from_line", "filter_all_numbers", "session_grouped", "session_group_off", "session_group_replaced", "session_group_login_changed")
    // Each language here maps to its values in groupKeys order. mapOf keeps insertion order, so
    // forEach visits ZH_TW first and TH last. For example, ZH_TW index 1 pairs "group_count" with
    // "{n} 個號碼同時待機", and index 14 pairs "call_to_line" with "撥給 {n}". A value placed at the wrong
    // index still passes the size check and ends up under a neighbouring key.
    mapOf(
        Lang.ZH_TW to listOf("企業版", "{n} 個號碼同時待機", "使用企業版", "號碼", "預設號碼", "打電話時會先選取它，撥號時仍可更換。", "預設號碼已變更", "預設", "待機中", "分鐘已用完", "已過期", "用哪個號碼撥打", "撥打", "這些號碼目前都無法撥打電話。", "撥給 {n}", "用 {n} 撥出", "全部號碼", "這個號碼已加入企業版，請重新登入。", "企業版已停用或已到期。", "企業版已在另一台裝置上使用，這台手機已登出。", "企業版的登入帳號已變更或停用，請重新登入。"),
        Lang.JA to listOf("エンタープライズ", "{n} 件の番号が待受中", "エンタープライズを使う", "番号", "既定の番号", "発信時はこの番号が選ばれます。発信時に変更もできます。", "既定の番号を変更しました", "既定", "待受中", "通話分数を使い切りました", "期限切れ", "発信に使う番号", "発信", "いま発信できる番号がありません。", "{n} への着信", "{n} から発信", "すべての番号", "この番号はエンタープライズに追加されました。もう一度サインインしてください。", "エンタープライズが停止されたか、期限が切れました。", "エンタープライズが別の端末で使われ始めたため、この端末はサインアウトしました。", "エンタープライズのサインイン情報が変更または停止されました。もう一度サインインしてください。"),
        Lang.KO to listOf("엔터프라이즈", "{n}개 번호 대기 중", "엔터프라이즈 사용", "번호", "기본 번호", "전화를 걸 때 이 번호가 먼저 선택됩니다. 걸 때 바꿀 수도 있습니다.", "기본 번호가 변경되었습니다", "기본", "대기 중", "통화 시간 소진", "만료됨", "발신 번호 선택", "전화 걸기", "지금 전화를 걸 수 있는 번호가 없습니다.", "{n}(으)로 온 전화", "{n}(으)로 발신", "모든 번호", "이 번호가 엔터프라이즈에 추가되었습니다. 다시 로그인하세요.", "엔터프라이즈가 중지되었거나 만료되었습니다.", "엔터프라이즈가 다른 기기에서 사용되어 이 기기는 로그아웃되었습니다.", "엔터프라이즈 로그인 정보가 변경되었거나 중지되었습니다. 다시 로그인하세요."),
        Lang.ES to listOf("Empresa", "{n} números en espera", "Usar Empresa", "Números", "Número predeterminado", "Las llamadas empiezan con este número. Puedes cambiarlo al llamar.", "Número predeterminado cambiado", "Predeterminado", "En espera", "Minutos agotados", "Vencido", "Llamar desde", "Llamar", "Ninguno de estos números puede llamar ahora.", "Para {n}", "Desde {n}", "Todos los números", "Este número se añadió a Empresa. Vuelve a iniciar sesión.", "Empresa se desactivó o venció.", "Empresa ahora se usa en otro dispositivo, así que se cerró la sesión en este.", "El acceso de Empresa cambió o se desactivó. Vuelve a iniciar sesión."),
        Lang.PT to listOf("Empresarial", "{n} números em espera", "Usar Empresarial", "Números", "Número padrão", "As chamadas começam com este número. Você pode trocá-lo ao ligar.", "Número padrão alterado", "Padrão", "Em espera", "Minutos esgotados", "Vencido", "Ligar de", "Ligar", "Nenhum destes números pode ligar agora.", "Para {n}", "De {n}", "Todos os números", "Este número foi adicionado ao Empresarial. Entre novamente.", "O Empresarial foi desativado ou venceu.", "O Empresarial agora está em uso em outro aparelho, então este foi desconectado.", "O acesso do Empresarial foi alterado ou desativado. Entre novamente."),
        Lang.FR to listOf("Entreprise", "{n} numéros en veille", "Utiliser Entreprise", "Numéros", "Numéro par défaut", "Les appels partent de ce numéro. Vous pouvez le changer au moment d’appeler.", "Numéro par défaut modifié", "Par défaut", "En veille", "Minutes épuisées", "Expiré", "Appeler depuis", "Appeler", "Aucun de ces numéros ne peut appeler pour le moment.", "Pour {n}", "Depuis {n}", "Tous les numéros", "Ce numéro a été ajouté à Entreprise. Veuillez vous reconnecter.", "Entreprise a été désactivé ou a expiré.", "Entreprise est maintenant utilisé sur un autre appareil, celui-ci a donc été déconnecté.", "L’accès Entreprise a été modifié ou désactivé. Veuillez vous reconnecter."),
        Lang.DE to listOf("Enterprise", "{n} Nummern in Bereitschaft", "Enterprise verwenden", "Nummern", "Standardnummer", "Anrufe starten mit dieser Nummer. Beim Anrufen können Sie sie noch ändern.", "Standardnummer geändert", "Standard", "In Bereitschaft", "Minuten aufgebraucht", "Abgelaufen", "Anrufen von", "Anrufen", "Keine dieser Nummern kann gerade anrufen.", "An {n}", "Von {n}", "Alle Nummern", "Diese Nummer wurde zu Enterprise hinzugefügt. Bitte melden Sie sich erneut an.", "Enterprise wurde deaktiviert oder ist abgelaufen.", "Enterprise wird jetzt auf einem anderen Gerät verwendet, daher wurde dieses abgemeldet.", "Die Enterprise-Anmeldung wurde geändert oder deaktiviert. Bitte melden Sie sich erneut an."),
        Lang.RU to listOf("Корпоративный", "{n} номеров на связи", "Использовать Корпоративный", "Номера", "Номер по умолчанию", "Звонки начинаются с этого номера. При звонке его можно сменить.", "Номер по умолчанию изменён", "По умолчанию", "На связи", "Минуты закончились", "Истёк", "Звонить с номера", "Позвонить", "Сейчас ни с одного из этих номеров нельзя позвонить.", "На {n}", "С {n}", "Все номера", "Этот номер добавлен в Корпоративный. Войдите снова.", "Корпоративный отключён или истёк.", "Корпоративный теперь используется на другом устройстве, поэтому на этом выполнен выход.", "Вход в Корпоративный изменён или отключён. Войдите снова."),
        Lang.ID to listOf("Enterprise", "{n} nomor siaga", "Gunakan Enterprise", "Nomor", "Nomor default", "Panggilan dimulai dengan nomor ini. Anda masih bisa menggantinya saat menelepon.", "Nomor default diubah", "Default", "Siaga", "Menit habis", "Kedaluwarsa", "Telepon dari", "Telepon", "Saat ini tidak ada nomor yang bisa menelepon.", "Ke {n}", "Dari {n}", "Semua nomor", "Nomor ini ditambahkan ke Enterprise. Silakan masuk lagi.", "Enterprise dinonaktifkan atau sudah kedaluwarsa.", "Enterprise sekarang dipakai di perangkat lain, jadi perangkat ini dikeluarkan.", "Akses masuk Enterprise diubah atau dinonaktifkan. Silakan masuk lagi."),
        Lang.VI to listOf("Doanh nghiệp", "{n} số đang chờ", "Dùng gói Doanh nghiệp", "Số", "Số mặc định", "Cuộc gọi bắt đầu bằng số này. Bạn vẫn có thể đổi khi gọi.", "Đã đổi số mặc định", "Mặc định", "Đang chờ", "Đã hết phút gọi", "Đã hết hạn", "Gọi bằng số", "Gọi", "Hiện không số nào có thể gọi.", "Đến {n}", "Từ {n}", "Tất cả các số", "Số này đã được thêm vào gói Doanh nghiệp. Vui lòng đăng nhập lại.", "Gói Doanh nghiệp đã tắt hoặc hết hạn.", "Gói Doanh nghiệp đang được dùng trên thiết bị khác nên thiết bị này đã đăng xuất.", "Thông tin đăng nhập gói Doanh nghiệp đã thay đổi hoặc bị tắt. Vui lòng đăng nhập lại."),
        Lang.TH to listOf("องค์กร", "{n} เบอร์พร้อมรับสาย", "ใช้แบบองค์กร", "เบอร์", "เบอร์เริ่มต้น", "การโทรจะเริ่มด้วยเบอร์นี้ เปลี่ยนได้ตอนโทร", "เปลี่ยนเบอร์เริ่มต้นแล้ว", "เริ่มต้น", "พร้อมรับสาย", "นาทีโทรหมดแล้ว", "หมดอายุ", "โทรจากเบอร์", "โทร", "ตอนนี้ไม่มีเบอร์ไหนโทรออกได้", "ถึง {n}", "จาก {n}", "ทุกเบอร์", "เบอร์นี้ถูกเพิ่มในแบบองค์กรแล้ว โปรดลงชื่อเข้าใช้อีกครั้ง", "แบบองค์กรถูกปิดหรือหมดอายุแล้ว", "แบบองค์กรถูกใช้งานบนอุปกรณ์อื่นแล้ว จึงออกจากระบบบนเครื่องนี้", "บัญชีเข้าสู่ระบบแบบองค์กรถูกเปลี่ยนหรือปิดแล้ว โปรดลงชื่อเข้าใช้อีกครั้ง"),
    ).forEach { (lang, values) ->
        check(values.size == groupKeys.size) { "group strings for $lang: ${values.size} of ${groupKeys.size}" }
        // zip stops at the shorter list, so without the size check above a list of 20 values would
        // silently leave out the last key, "session_group_login_changed". A list of 22 would
        // silently drop its extra value. check throws IllegalStateException instead, and its
        // message names the language and gives both counts, such as "20 of 21". Languages are
        // registered one at a time inside forEach, so a failure on a later language leaves the
        // earlier ones registered and the rest unregistered. The exception also leaves
        // registerGroupStrings without finishing. toMap would keep the last value for a repeated
        // key, but groupKeys has no repeats.
        Strings.register(lang, groupKeys.zip(values).toMap())
    }
}
