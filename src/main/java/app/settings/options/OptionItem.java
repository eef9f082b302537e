/*
 * Models one tappable row of the options list: a title plus the OptionAction that
 * OptionsFragment.onItemClick dispatches on. Equality, hashing and getTitle all use optionTitle
 * rather than the inherited title, so the two agree only until optionTitle is reassigned.
 */
package app.settings.options;

import kotlin.jvm.internal.Intrinsics;

/**
 * An options item
 *
 * @property title    the title of the list item
 * @property action the action of type OptionAction
 */
public final class OptionItem extends ListItem {

    /**
     * Public and mutable, unlike the inherited title; reassigning it changes both the displayed
     * text and the hash code.
     */
    public String optionTitle;
    public final OptionAction action;

    public OptionItem(String title, OptionAction action) {
        super(title);
        this.optionTitle = title;
        this.action = action;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionItem) {
                OptionItem optionItem = (OptionItem) other;
                if (Intrinsics.areEqual(optionTitle, optionItem.optionTitle)
                        && Intrinsics.areEqual(action, optionItem.action)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.optionTitle;
        // The hash is 31 times the title hash plus the action hash, with null counting as 0, so a
        // null title and a null action give 0.
        int result = (title != null ? title.hashCode() : 0) * 31;
        OptionAction action = this.action;
        return result + (action != null ? action.hashCode() : 0);
    }


    @Override
    public String getTitle() {
        return optionTitle;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OptionItem(title=");
        sb.append(optionTitle);
        sb.append(", action=");
        sb.append(action);
        sb.append(')');
        return sb.toString();
    }
}
