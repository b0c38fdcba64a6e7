/*
 * Six vendor groupings, declared as plain constants with no behaviour.
 */
package app.setup;

public enum DeviceVendor {
    SAMSUNG_VIVO,
    ONEPLUS_OPPO,
    XIAOMI,
    HUAWEI,
    PIXEL,
    GENERIC
}
