/*
 * Holds one community group's id, title, description and icon string. The child list is of the
 * same type, so groups can nest into a tree. The class is a plain Serializable holder with no
 * logic.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

public class CommunityGroupJsonTO implements Serializable {

	private static final long serialVersionUID = 8439584867992339056L;

	private String groupId;

	private String groupTitle;

	private String groupDes;

	private String groupIco;

	/**
	 * Nested groups; the list starts as null, so it must be checked before it is walked.
	 */
	private List<CommunityGroupJsonTO> child;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupDes() {
		return groupDes;
	}

	public void setGroupDes(String groupDes) {
		this.groupDes = groupDes;
	}

	public List<CommunityGroupJsonTO> getChild() {
		return child;
	}

	public void setChild(List<CommunityGroupJsonTO> child) {
		this.child = child;
	}

	public String getGroupIco() {
		return groupIco;
	}

	public void setGroupIco(String groupIco) {
		this.groupIco = groupIco;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

}
