package com.caltevex.sysj.entity;

import java.util.ArrayList;

/**
 * 附近商铺分类菜单的一项: a parent row ("全部" or a classification) holding its child rows, or a
 * child row ("全部" of a classification, or one subclassification).
 */
public class MenuItem {
    private boolean isParent;              // 是否一级菜单
    private String name;                   // 显示的名称
    private ArrayList<MenuItem> childs;    // 二级菜单 (null for a child row)
    private String classifyId;             // 分类id
    private String subClassifyId;          // 二级分类id
    private int index;                     // 所属一级分类的下标, -1 for the top "全部"

    public MenuItem(boolean isParent, String name, ArrayList<MenuItem> childs, String classifyId,
                    String subClassifyId, int index) {
        this.isParent = isParent;
        this.name = name;
        this.childs = childs;
        this.classifyId = classifyId;
        this.subClassifyId = subClassifyId;
        this.index = index;
    }

    public boolean isParent() {
        return isParent;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MenuItem> getChilds() {
        return childs;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getSubClassifyId() {
        return subClassifyId;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "MenuItem{isParent=" + isParent + ", name=" + name + ", classifyId=" + classifyId
                + ", subClassifyId=" + subClassifyId + ", index=" + index + "}";
    }
}
