package app.settings.options;

import kotlin.jvm.internal.Intrinsics;

/**
 * The model for an options screen toggle
 *
 * @property title the title of the item
 * @property type the type of the item which determines the toggle action
 */
public final class SwitchItem extends ListItem {

    /**
     * getTitle, equals and hashCode read this copy, not ListItem.title.
     */
    public final String switchTitle;
    /**
     * Selects the toggle behaviour in OptionsAdapter.getView.
     */
    public final SwitchType type;

    public SwitchItem(String title, SwitchType switchType) {
        super(title);
        this.switchTitle = title;
        this.type = switchType;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SwitchItem) {
                SwitchItem switchItem = (SwitchItem) other;
                if (Intrinsics.areEqual(switchTitle, switchItem.switchTitle)
                        && Intrinsics.areEqual(type, switchItem.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String getTitle() {
        return switchTitle;
    }

    @Override
    public int hashCode() {
        String title = this.switchTitle;
        // 31 * title hash + type hash, with nulls as 0: title "a" (97) gives 3007 plus the type's
        // hash.
        int result = (title != null ? title.hashCode() : 0) * 31;
        SwitchType switchType = this.type;
        return result + (switchType != null ? switchType.hashCode() : 0);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SwitchItem(title=");
        sb.append(switchTitle);
        sb.append(", switchType=");
        sb.append(type);
        sb.append(')');
        return sb.toString();
    }
}
