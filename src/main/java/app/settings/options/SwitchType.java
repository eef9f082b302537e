package app.settings.options;

/**
 * The types of the Options screen toggles
 */
public enum SwitchType {
    Analytics,
    Notifications
}
