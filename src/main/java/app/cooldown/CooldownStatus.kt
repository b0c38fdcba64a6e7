package app.cooldown

/** 计时结束时确定下来的冷却结果 */
data class CooldownStatus(
    val tier: CooldownTier,
    @JvmField
    val state: CooldownState,
    /** 该档位推荐等待时长(毫秒) */
    val recommendedMillis: Long,
    /** 本次实际经过的时长(毫秒) */
    val elapsedMillis: Long,
    /** 距离推荐完成还差多少毫秒;已冷却完则为 0 */
    val remainingMillis: Long,
    /** 测得的距离(米) */
    val distanceMeters: Double?
)
