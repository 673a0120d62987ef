/*
 * Holds one permission's name and description for a PermissionHintAdapter row.
 */
package cn.ac.priretro.tws._start.model;

public final class PermissionHintItem {

    public String name;
    public String description;

    public PermissionHintItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

}
