package app.cooldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The teleport cooldown sheet: the wait for a jump of a given distance, and how it shows. */
public class CooldownTiersTest {

    @Test
    public void tierBoundsAreLowerInclusiveAndUpperExclusive() {
        CooldownTiers tiers = CooldownTiers.INSTANCE;
        assertSame(tiers.getTIERS().get(0), tiers.findTier(9.99));
        assertSame(tiers.getTIERS().get(1), tiers.findTier(10.0));
        assertSame(tiers.getTIERS().get(15), tiers.findTier(1_000_000.0));
        assertSame(tiers.getTIERS().get(15), tiers.findTier(Double.NaN));
    }

    @Test
    public void statusIsReadyOnceTheRecommendedWaitHasPassed() {
        // 600 km: 1 h 15 min.
        CooldownStatus cooling = CooldownTiers.INSTANCE.computeStatus(4_499_000L, 600_000.0);
        assertEquals(CooldownState.COOLING, cooling.state);
        assertEquals(4_500_000L, cooling.getRecommendedMillis());
        assertEquals(1_000L, cooling.getRemainingMillis());

        CooldownStatus ready = CooldownTiers.INSTANCE.computeStatus(5_000_000L, 600_000.0);
        assertEquals(CooldownState.READY, ready.state);
        assertEquals(0L, ready.getRemainingMillis());
    }

    @Test
    public void waitsAndDistancesShowInTheirShortestForm() {
        assertEquals("1h 15m", DisplayFormat.INSTANCE.formatTier(CooldownTiers.INSTANCE.findTier(600_000.0)));
        assertEquals("0s", DisplayFormat.INSTANCE.formatTier(CooldownTiers.INSTANCE.findTier(5.0)));
        assertEquals("1h 0m 5s", DisplayFormat.INSTANCE.formatDuration(3_605_000L));
        assertEquals("1km 234m", DisplayFormat.INSTANCE.formatDistance(1234.9));
    }
}
