package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * A node of a keypad device's menu tree.
 */
public class Menu {
    private String menuName;
    private Menu parentMenu;
    private ArrayList<Menu> childMenuList = new ArrayList<Menu>();

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Menu getParentMenu() {
        return parentMenu;
    }

    public void setParentMenu(Menu parentMenu) {
        this.parentMenu = parentMenu;
    }

    public ArrayList<Menu> getChildMenuList() {
        return childMenuList;
    }
}
