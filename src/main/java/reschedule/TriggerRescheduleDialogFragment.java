package reschedule;

/**
 * Re-activates a Wi-Fi or Bluetooth reminder the same way as a place one: saving sets its trigger
 * watch again.
 */
public class TriggerRescheduleDialogFragment extends GeoRescheduleDialogFragment {
}
