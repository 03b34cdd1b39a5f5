package com.zalnoza.usertools.common.to;

import java.util.List;

/**
 * Transfer entity of a tag or genre; lists are held in child.
 */
public class TagsJsonTO {

    private String name;

    private List<TagsJsonTO> child;

    public String getName() {
        return name;
    }

    public List<TagsJsonTO> getChild() {
        return child;
    }
}
