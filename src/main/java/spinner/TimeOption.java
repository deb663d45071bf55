/*
 * Each time entry stores its hour offset. CUSTOM stores 0 and is never labelled from it, because
 * TimeAdapter handles CUSTOM separately.
 */
package spinner;

/**
 * Entries of the reminder dialog's time spinner, in spinner order: offsets in hours from now, and
 * CUSTOM, last, which opens a time picker.
 */
public enum TimeOption {
    IN_1_HOUR(1),
    IN_2_HOURS(2),
    IN_4_HOURS(4),
    IN_8_HOURS(8),
    CUSTOM(0);

    private final int hours;

    TimeOption(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }
}
