package app.data;

import app.chapters.ChapterMenu;

/**
 * The submenu behind a menu button: its owner, the earlier menus it follows and its chapters.
 */
public class ItemBundle {
    public ChapterMenu owner;
    public ChapterMenu[] members;
    public ItemCount[] entries;
    public boolean expanded;
    public boolean hidden;

    public ItemBundle(ChapterMenu owner, ChapterMenu[] members, ItemCount... entries) {
        this.owner = owner;
        this.members = members;
        this.entries = entries;
    }

    public ItemBundle(ChapterMenu owner, ChapterMenu[] members, ItemCount[] entries, boolean expanded) {
        this(owner, members, entries);
        this.expanded = expanded;
    }
}
