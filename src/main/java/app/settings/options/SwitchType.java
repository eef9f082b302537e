package app.settings.options;

/**
 * The types of the Options screen toggles
 */
public enum SwitchType {
    /**
     * OptionsAdapter switches on ordinal: Analytics must stay 0, Notifications 1.
     */
    Analytics,
    Notifications
}
