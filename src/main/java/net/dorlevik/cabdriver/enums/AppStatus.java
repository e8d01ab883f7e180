/*
 * App-side states in declared order, with a lookup by ordinal value.
 */
package net.dorlevik.cabdriver.enums;

public enum AppStatus {
    DEFAULT,
    NORMAL_START_CHOSED,
    NORMAL_TERMINAL_CHOSED,
    NORMAL_READY,
    APPOINTMENT_READY,
    COMMON_SEARCHING_FOR_CAR,
    BOOKING_SEARCHING_FOR_CAR,
    CAR_BIDDED,
    GET_ON,
    CANCELD,
    FINISH,
    PAYING;

    /**
     * Maps 0 to DEFAULT through 11 to PAYING; negative or larger values give null.
     */
    public static final AppStatus valueOf(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }

        return null;
    }

}
