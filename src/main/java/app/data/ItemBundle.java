package app.data;

import app.chapters.ChapterMenu;

/**
 * The submenu behind a menu button: its owner, the earlier menus it follows and its chapters.
 */
public class ItemBundle {
    public ChapterMenu owner;
    public ChapterMenu[] prerequisites;
    public ItemCount[] entries;
    public boolean expanded;
    public boolean requiresAllPrerequisites;

    public ItemBundle(ChapterMenu owner, ChapterMenu[] prerequisites, ItemCount... entries) {
        this.owner = owner;
        this.prerequisites = prerequisites;
        this.entries = entries;
    }

    public ItemBundle(ChapterMenu owner, ChapterMenu[] prerequisites, ItemCount[] entries, boolean expanded) {
        this(owner, prerequisites, entries);
        this.expanded = expanded;
    }
}
