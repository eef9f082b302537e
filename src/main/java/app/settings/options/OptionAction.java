package app.settings.options;

/**
 * Enum containing all actions which an option item can trigger
 */
public enum OptionAction {
    /**
     * Each constant is handled in OptionsFragment.onItemClick; constants without a case there do
     * nothing.
     */
    onBoarding,
    language,
    feedback,
    rate,
    imprint,
    dislaimer,
    privacy,
    instagram,
    facebook,
    twitter,
    telegram,
    share
}
