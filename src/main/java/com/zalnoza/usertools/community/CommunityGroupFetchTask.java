/*
 * Fetches the community group list with a blocking HTTP get on the running thread, parses it, and
 * serializes it to the fames_group file in the app's fames_communitygroup directory. It then sets
 * the owner's groupsStale flag so the owner knows newer data is on disk. Any exception stops the
 * task silently.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.SerialFiles;
import com.zalnoza.usertools.common.to.CommunityGroupJsonTO;

import java.io.File;

class CommunityGroupFetchTask implements Runnable {
	final CommunityManager owner;
	final Context context;

	CommunityGroupFetchTask(CommunityManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			String url = "http://u.service.example/usermanagerapi/usermanager/community/getAllGroups";
			String json = HttpUtil.httpGet(url);
			CommunityGroupJsonTO result = HttpUtil.parseJson(json, CommunityGroupJsonTO.class);
			// A null parse result writes nothing and leaves groupsStale as it was.
			if (result != null) {
				File dir = new File(context.getFilesDir() + "/fames_communitygroup");
				if (!dir.exists() || !dir.isDirectory()) {
					dir.mkdirs();
				}
				File file = new File(dir, "fames_group");
				SerialFiles.saveObject(result, file);
				// The flag is set only after saveObject returns, so it never marks data newer than
				// what was written.
				owner.groupsStale = true;
			}
		} catch (Exception e) {
		}
	}
}
