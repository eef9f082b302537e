package app.settings.options;

/**
 * A Base class for the list items
 */
public class ListItem {

    /**
     * Subclasses keep their own title copy, and their getTitle returns that copy instead.
     */
    public final String title;

    public ListItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
