/*
 * Builds logging payloads for the Play Billing library's internal logger and turns exceptions into
 * short strings. Each builder returns null instead of throwing when construction fails, and
 * reports the failure under the "BillingLogger" tag, so callers must accept a null payload. The
 * static block reads LogConfig.level before any method here runs.
 */
package app.export;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzbf;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjx;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkb;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;

public abstract class BillingLogs {
    static {
        // Reading the field makes sure LogConfig is initialized first
        int level = LogConfig.level;
    }

    /**
     * Returns null for a null exception. Otherwise it joins the simple class name, a colon and the
     * zzbf.zzb form of the message, then cuts the result to 40 characters. For example, a
     * 35-character class name followed by a 20-character message yields only the first 40
     * characters.
     */
    public static String describeException(Exception e) {
        if(e == null) {
            return null;
        }

        try {
            String info = e.getClass().getSimpleName() + ":" + zzbf.zzb(e.getMessage());
            int level = zze.zza;
            if(info.length() > 40) {
                return info.substring(0, 40);
            }

            return info;
        }
        catch(Throwable t) {
            zze.zzm("BillingLogger", "Unable to get truncated exception info", t);
            return null;
        }
    }

    /**
     * The payload carries only the event type. Any exception from the builder is logged and gives
     * null.
     */
    public static zzkd createEventPayload(int eventType) {
        try {
            zzkb payloadBuilder = zzkd.zzc();
            payloadBuilder.zzn(eventType);
            return (zzkd)payloadBuilder.zzf();
        }
        catch(Exception e) {
            zze.zzm("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * The response code and debug message of the BillingResult, together with eventType, go into a
     * nested details builder. eliminationType is set on the outer payload. A null billingResult
     * throws inside the try and so yields null.
     */
    public static zzjz createLogPayload(int eventType, int eliminationType, BillingResult billingResult) {
        try {
            zzjx payloadBuilder = zzjz.zzc();
            zzke detailsBuilder = zzki.zzc();
            detailsBuilder.zzn(billingResult.getResponseCode());
            detailsBuilder.zzm(billingResult.getDebugMessage());
            detailsBuilder.zzo(eventType);
            payloadBuilder.zza(detailsBuilder);
            payloadBuilder.zzn(eliminationType);
            return (zzjz)payloadBuilder.zzf();
        }
        catch(Exception e) {
            zze.zzm("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Works like createLogPayload, but the sku is attached to the details only when it is
     * non-null. Here the catch takes any Throwable, not only Exception, and still returns null.
     */
    public static zzjz createLogPayloadWithSku(int eventType, int errorMessage, BillingResult billingResult, String sku) {
        try {
            zzke detailsBuilder = zzki.zzc();
            detailsBuilder.zzn(billingResult.getResponseCode());
            detailsBuilder.zzm(billingResult.getDebugMessage());
            detailsBuilder.zzo(eventType);
            if(sku != null) {
                detailsBuilder.zza(sku);
            }

            zzjx payloadBuilder = zzjz.zzc();
            payloadBuilder.zza(detailsBuilder);
            payloadBuilder.zzn(errorMessage);
            return (zzjz)payloadBuilder.zzf();
        }
        catch(Throwable t) {
            zze.zzm("BillingLogger", "Unable to create logging payload", t);
            return null;
        }
    }
}
