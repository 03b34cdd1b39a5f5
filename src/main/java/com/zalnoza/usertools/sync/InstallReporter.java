/*
 * Reports the app install once per device. On the handler thread it waits a second, and if the
 * device is online, a device id exists and the INSTALLATION marker file is absent, it sends the
 * device id and version name, retrying as ActionReporter does.
 */
package com.zalnoza.usertools.sync;

import android.content.Context;

import com.zalnoza.FamesApplication;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.StringUtil;

import java.io.File;

final class InstallReporter implements Runnable {
	final Context context;
	
	InstallReporter(Context context) {
		this.context = context;
	}
	
	public void run() {
		try {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return ;
			}
			
			try {
				Thread.sleep(1000); 
			} catch (Exception e) {
				
			}
			
			String deviceId = StringUtil.getDeviceId(context);
			if (deviceId != null) {
				File installationFile = new File(context.getFilesDir(), "INSTALLATION");
				if (!installationFile.exists() || !installationFile.isFile()) {
					
					String versionNo = "";
					try {
						// If the version name cannot be read, versionNo is sent empty.
						versionNo = FamesApplication.getVersionName();
					} catch (Exception e) {
						
					}
					
					String sfx = "?deviceId=" + deviceId + "&versionNo=" + versionNo;
					String url = "http://col.service.example/AppDataCollection/data/collection/asyninstall"
							+ sfx;
					boolean success = DataCollector.sendRequest(context, url);
					int cnt = 0;
					while (!success && (cnt < 2)) {
						try {
							Thread.sleep(1000 * 30);
						} catch (Exception e1) {
						}
						success = DataCollector.sendRequest(context, url);
						cnt++;
					}
					// The marker is written only after a successful request, so if all three
					// attempts fail, the next postInstall reports again.
					if (success) installationFile.createNewFile();
				}
			}
		} catch (Exception e) {
		}
	}
}
