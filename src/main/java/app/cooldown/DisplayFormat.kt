/*
 * Turns meters, milliseconds and tier durations into short English display text; the three
 * formatters are independent and share no state.
 */
package app.cooldown

/**
 * 时间与距离的显示文本。
 */
object DisplayFormat {

    /** 各距离档位的文字标签,顺序与 [CooldownTiers.TIERS] 对应 */
    val DISTANCE_LABELS = arrayOf(
        "< 10 m",
        "10 - 99 m",
        "100 - 499 m",
        "500 - 999 m",
        "1 - 4 km",
        "5 - 9 km",
        "10 - 24 km",
        "25 - 29 km",
        "30 - 64 km",
        "65 - 80 km",
        "81 - 99 km",
        "100 - 249 km",
        "250 - 499 km",
        "500 - 749 km",
        "750 - 999 km",
        ">= 1000 km"
    )

    @JvmStatic
    fun formatDistance(meters: Double): String {
        // Truncates toward zero: 2500.7 m gives total 2500, km 2 and m 500, so "2km 500m"; under 1
        // km only the meters appear.
        val total = meters.toInt()
        val m = total % 1000
        val km = total / 1000
        val sb = StringBuilder()
        if (km > 0) sb.append(km).append("km ")
        sb.append(m).append("m")
        return sb.toString()
    }

    @JvmStatic
    fun formatDuration(ms: Long): String {
        val s = (ms / 1000) % 60
        val m = (ms / (1000 * 60)) % 60
        // Hours wrap at 24 because a duration of a day or more prints only the day count, e.g.
        // 90,000,000 ms gives "1 day".
        val h = (ms / (1000 * 60 * 60)) % 24
        val d = (ms / (1000 * 60 * 60 * 24))
        val sb = StringBuilder()
        if (d > 0) sb.append(d).append(if (d == 1L) " day" else " days")
        else {
            if (h > 0) sb.append(h).append("h ")
            // Minutes print whenever hours do, so 3,605,000 ms gives "1h 0m 5s", while 5,000 ms
            // gives just "5s".
            if (h > 0 || m > 0) sb.append(m).append("m ")
            sb.append(s).append("s")
        }
        return sb.toString()
    }

    /** 把一个档位的等待时间格式化成可读文字,例如 "3m" / "15m" / "1h 15m" / "1h" */
    @JvmStatic
    fun formatTier(tier: CooldownTier): String {
        val h = tier.hours
        val m = tier.minutes
        val s = tier.seconds
        val sb = StringBuilder()
        if (h > 0) sb.append(h).append("h")
        if (m > 0) {
            if (h > 0) sb.append(" ")
            sb.append(m).append("m")
        }
        // Seconds show when non-zero or when there are no hours or minutes, so the zero tier
        // prints "0s" and the 1 h 15 m tier prints "1h 15m".
        if (s > 0 || (h == 0L && m == 0L)) {
            if (h > 0 || m > 0) sb.append(" ")
            sb.append(s).append("s")
        }
        return sb.toString()
    }
}
