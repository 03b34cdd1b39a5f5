/*
 * Asynchronous handler for the group-list request, writing to the same fames_group file as
 * CommunityGroupFetchTask. On success it saves the result, sets the owner's groupsStale flag and
 * appends the result's children to the caller's groups list. It then notifies the listener only
 * when at least one child exists. On failure it forwards the exception to the listener, and
 * exceptions thrown by the listener are swallowed in both paths.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityGroupJsonTO;
import com.zalnoza.util.SerialFiles;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.File;
import java.util.List;

class CommunityGroupHandler extends HttpModelHandler<CommunityGroupJsonTO> {
	final CommunityManager owner;
	final Context context;
	/**
	 * The caller owns this raw list, and each successful reply appends to it, so reusing one list
	 * across requests accumulates entries.
	 */
	final List groups;
	final ResultCallback listener;

	CommunityGroupHandler(CommunityManager owner, Context context, final List groups, ResultCallback listener) {
		this.owner = owner;
		this.context = context;
		this.groups = groups;
		this.listener = listener;
	}

	@Override
    protected void onSuccess(CommunityGroupJsonTO result, Response response) {
        onGroupsLoaded(result, response);
    }

	protected void onGroupsLoaded(CommunityGroupJsonTO result, Response response) {
		if (result != null) {
			File dir = new File(context.getFilesDir() + "/fames_communitygroup");
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			File file = new File(dir, "fames_group");
			SerialFiles.saveObject(result, file);
			owner.groupsStale = true;
			groups.addAll(result.getChild());
		}
		if (result != null) {
			// An empty child list still updates the file and the groups list but sends no
			// notifyData, so the listener hears nothing for an empty reply.
			if (result.getChild().size() > 0) {
				try {
					if (listener != null) {
						listener.notifyData(result);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
    protected void onFailure(HttpException e, Response response) {
        try {
			if (listener != null) {
				listener.onRequestFailed(e);
			}
		} catch (Exception e1) {
		}
    }
}
