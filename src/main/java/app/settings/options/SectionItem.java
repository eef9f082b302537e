/*
 * Models a header row that groups the options list; its title is its only state and is used for
 * display, equality and hashing.
 */
package app.settings.options;

import kotlin.jvm.internal.Intrinsics;

/**
 * The section item
 *
 * @property title the title of the list item
 */
public final class SectionItem extends ListItem {

    /**
     * Set once in the constructor to the same value as the inherited title, and returned by
     * getTitle.
     */
    public final String sectionTitle;

    public SectionItem(String title) {
        super(title);
        this.sectionTitle = title;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SectionItem) {
                SectionItem sectionItem = (SectionItem) other;
                if (Intrinsics.areEqual(sectionTitle, sectionItem.sectionTitle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public String getTitle() {
        return sectionTitle;
    }

    @Override
    public int hashCode() {
        String title = this.sectionTitle;
        // Equal items share a title and so share a hash; a null title hashes to 0.
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SectionItem(title=");
        sb.append(sectionTitle);
        sb.append(')');
        return sb.toString();
    }
}
