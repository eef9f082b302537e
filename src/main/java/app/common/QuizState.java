package app.common;

/**
 * The states a main menu button can show; MainMenuButton.getLatestState picks one.
 */
public enum QuizState {
    active,
    inactive,
    inactivePremium,
    activePremium,
    finished,
    special
}
