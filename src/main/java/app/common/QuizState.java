package app.common;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based value.
 */
public enum QuizState {
    active,
    inactive,
    inactivePremium,
    activePremium,
    finished,
    special
}
