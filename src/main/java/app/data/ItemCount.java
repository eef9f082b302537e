package app.data;

import java.io.Serializable;

import app.chapters.ContentChapter;

/**
 * One chapter of a submenu with the drawable id of its icon; it travels in the "Subchapters" extra.
 */
public class ItemCount implements Serializable {
    public ContentChapter item;
    public int iconId;

    public ItemCount(ContentChapter item, int iconId) {
        this.item = item;
        this.iconId = iconId;
    }
}
