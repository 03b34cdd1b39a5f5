/*
 * Holds a rank's level, name and title. Level and name have getters and setters, while title can
 * only be set in this class.
 */
package com.zalnoza.module.community.to;

public class RankInfo {
    private int level;
    private String name;
    private String title;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
