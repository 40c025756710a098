/*
 * Tree node carrying geometry, display flags, a parent link and a raw list of TreeNode children,
 * plus a small array of Setting entries keyed by name.
 */
package cz.jalrofen.model;

import cz.jalrofen.dialog.Setting;

import java.util.ArrayList;

public final class TreeNode {
    public double x;

    public double y;

    public double width;

    public double height;

    public boolean shown;

    public boolean marked;

    public int markColor;

    public boolean dirty;

    public Object data;

    public int index;

    private Setting[] entries = null;

    public TreeNode parent = null;

    public ArrayList children = new ArrayList();

    /**
     * When propagateToChildren is true, recurses depth-first through every child with the same
     * arguments; when it is false, it returns at once.
     */
    public final void propagateFlags(boolean selected, boolean propagateToChildren) {
        if (propagateToChildren) {
            for (int i = 0; i < children.size(); i++) {
                TreeNode child = (TreeNode)children.get(i);
                child.propagateFlags(selected, propagateToChildren);
            }
        }
    }

    /**
     * Linear search by name; a null name or no stored entries gives null.
     */
    public final Setting findEntry(String name) {
        if (name != null && entries != null)
            for (int i = 0; i < entries.length; i++)
                if (name.equals(entries[i].name))
                    return entries[i];
        return null;
    }

    public final void putEntry(String name, Setting setting) {
        if (name == null)
            return;
        int index = 0;
        if (entries != null) // find one with same name
            while (index < entries.length && !name.equals(entries[index].name))
                index++;
        // The entry is kept under the key passed in, which overwrites the Setting's own name.
        setting.name = name;
        if (entries != null) { // grow array
            // Only a new name grows the array, by one: with A and B stored, putting C copies them
            // into a length-3 array with C at index 2, while putting A again replaces slot 0.
            if (index == entries.length) {
                Setting[] temp = new Setting[entries.length + 1];
                System.arraycopy(entries, 0, temp, 0, entries.length);
                entries = temp;
            }
        }
        else
            entries = new Setting[1];
        entries[index] = setting;
    }
}
