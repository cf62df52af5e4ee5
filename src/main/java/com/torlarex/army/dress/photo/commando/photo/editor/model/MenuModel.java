package com.torlarex.army.dress.photo.commando.photo.editor.model;

/**
 * One bottom menu entry: its icon, its name and whether it is the selected entry.
 */
public class MenuModel {
    private final int menuIcon;
    private final String menuName;
    private boolean selected;

    public MenuModel(int menuIcon, String menuName, boolean selected) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
        this.selected = selected;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
