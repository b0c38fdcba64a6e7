/*
 * Maps a measured distance to a fixed wait tier and turns an elapsed time into a final cooldown
 * result. computeStatus calls findTier, converts that tier's hours, minutes and seconds to
 * milliseconds with the private unit constants, then compares the elapsed time to choose READY or
 * COOLING and the remaining wait. TIERS is a shared read-only list that findTier scans in order,
 * so its ranges must not overlap for the first match to be the right one.
 */
package app.cooldown

import java.util.Collections

/** 算法上的单位换算 */
private const val SECS_PER_MIN = 60L
private const val SECS_PER_HOUR = 3600L
private const val MILLIS_PER_SECOND = 1000L

/**
 * 冷却档位表:按距离区间给出建议等待时长。
 *
 * 边界单位为米。
 */
object CooldownTiers {

    /**
     * Each range includes its lower bound, excludes its upper bound and meets the next, so every
     * non-negative finite distance falls in exactly one tier; the last is open-ended.
     */
    val TIERS: List<CooldownTier> = Collections.unmodifiableList(listOf(
        CooldownTier(0.0, 10.0, 0, 0, 0),                          // 无冷却
        CooldownTier(10.0, 100.0, 0, 0, 3),                        // 3秒
        CooldownTier(100.0, 500.0, 0, 0, 15),                      // 15秒
        CooldownTier(500.0, 1000.0, 0, 0, 30),                      // 30秒
        CooldownTier(1000.0, 5000.0, 0, 2, 0),                      // 2分钟
        CooldownTier(5000.0, 10000.0, 0, 6, 0),                     // 6分钟
        CooldownTier(10000.0, 25000.0, 0, 11, 0),                   // 11分钟
        CooldownTier(25000.0, 30000.0, 0, 14, 0),                   // 14分钟
        CooldownTier(30000.0, 65000.0, 0, 22, 0),                   // 22分钟
        CooldownTier(65000.0, 81000.0, 0, 25, 0),                   // 25分钟
        CooldownTier(81000.0, 100000.0, 0, 35, 0),                  // 35分钟
        CooldownTier(100000.0, 250000.0, 0, 45, 0),                 // 45分钟
        CooldownTier(250000.0, 500000.0, 1, 0, 0),                  // 1小时
        CooldownTier(500000.0, 750000.0, 1, 15, 0),                 // 1小时 15分钟
        CooldownTier(750000.0, 1000000.0, 1, 30, 0),                // 1小时 30分钟
        CooldownTier(1000000.0, Double.POSITIVE_INFINITY, 2, 0, 0)   // 2小时
    ))

    /**
     * 根据经过时长和测得距离算出终局状态
     *
     * @param elapsedMillis 计时经过的毫秒数
     * @param distanceMeters 测得的距离(米)
     */
    @JvmStatic
    fun computeStatus(elapsedMillis: Long, distanceMeters: Double): CooldownStatus {
        val tier = findTier(distanceMeters)

        // Example: the 500 to 750 km tier (1 h 15 m) gives 3600 + 900 = 4500 s, so 4,500,000 ms.
        val recommendedSecs = (tier.hours * SECS_PER_HOUR) +
            (tier.minutes * SECS_PER_MIN) + tier.seconds
        val recommendedMillis = recommendedSecs * MILLIS_PER_SECOND

        // Reaching the recommended time exactly counts as READY, so the zero tier under 10 m is
        // READY for any non-negative elapsed time.
        val state = if (elapsedMillis >= recommendedMillis)
            CooldownState.READY else CooldownState.COOLING
        // Clamped at zero: elapsed 4,000,000 against 4,500,000 leaves 500,000, while 5,000,000
        // leaves 0.
        val remaining = maxOf(0L, recommendedMillis - elapsedMillis)

        return CooldownStatus(
            tier = tier,
            state = state,
            recommendedMillis = recommendedMillis,
            elapsedMillis = elapsedMillis,
            remainingMillis = remaining,
            distanceMeters = distanceMeters
        )
    }

    @JvmStatic
    fun findTier(distanceMeters: Double): CooldownTier {
        for (t in TIERS) {
            if (distanceMeters >= t.lowerMeters && distanceMeters < t.upperMeters) return t
        }
        // Distances that match no range, such as negative values, infinity or NaN (every
        // comparison with NaN is false), get the last and longest tier.
        return TIERS.last()
    }
}
