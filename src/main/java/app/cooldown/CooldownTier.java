package app.cooldown;

/**
 * One row of the distance to wait-time table.
 *
 * @param lowerMeters lower bound of the distance bucket, in meters
 * @param upperMeters upper bound of the distance bucket, in meters
 * @param hours       hours component of the wait time
 * @param minutes     minutes component of the wait time
 * @param seconds     seconds component of the wait time
 */
public final class CooldownTier {

    /**
     * Values are stored as given; nothing checks that the lower bound is below the upper bound or
     * that the time parts are in range.
     */
    public final double lowerMeters;
    public final double upperMeters;
    public final long hours;
    public final long minutes;
    public final long seconds;

    public CooldownTier(double lowerMeters, double upperMeters, long hours, long minutes, long seconds) {
        this.lowerMeters = lowerMeters;
        this.upperMeters = upperMeters;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CooldownTier)) return false;
        CooldownTier that = (CooldownTier) other;
        // Double.compare treats NaN as equal to NaN and -0.0 as different from 0.0, which keeps
        // equals consistent with hashCode's doubleToLongBits.
        return Double.compare(lowerMeters, that.lowerMeters) == 0
                && Double.compare(upperMeters, that.upperMeters) == 0
                && hours == that.hours
                && minutes == that.minutes
                && seconds == that.seconds;
    }

    @Override
    public int hashCode() {
        // Each long folds to an int by XORing its high and low halves, then is mixed in with
        // multiplier 31; for example, hours 1 folds to 1 because its high half is 0.
        long r = Double.doubleToLongBits(lowerMeters);
        int result = (int) (r ^ (r >>> 32));
        long r2 = Double.doubleToLongBits(upperMeters);
        result = 31 * result + (int) (r2 ^ (r2 >>> 32));
        long r3 = hours;
        result = 31 * result + (int) (r3 ^ (r3 >>> 32));
        long r4 = minutes;
        result = 31 * result + (int) (r4 ^ (r4 >>> 32));
        long r5 = seconds;
        result = 31 * result + (int) (r5 ^ (r5 >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CooldownTier(lowerMeters=" + lowerMeters + ", upperMeters=" + upperMeters
                + ", hours=" + hours + ", minutes=" + minutes + ", seconds=" + seconds + ")";
    }
}
