/*
 * Updates an upload's progress text and image on the UI thread, reading total and the views from
 * the FileUploadTask that posted it. At 100 percent or more it clears the text and sets a
 * transparent background. Below that it shows the percent over a tinted background.
 */
package com.zalnoza.usertools.profile;

import com.zalnoza.R;

class UploadProgressRunnable implements Runnable
{
     final FileUploadTask owner;
     final int progress;

     UploadProgressRunnable(FileUploadTask owner, int progress)
     {
          this.owner = owner;
          this.progress = progress;
     }

     @Override
     public void run()
     {
         try {
             // Example: 512 of 2048 bytes gives 25. A total of zero makes any positive progress
             // infinite, which casts to Integer.MAX_VALUE and takes the 100 percent branch.
             int percent = (int) ((double) progress / owner.total * 100);
             if (percent >= 100) {
                 owner.progressImage.setBackgroundColor(owner.activity.getResources().getColor(R.color.transparent));
                 owner.progressText.setText("");
             } else {
                 owner.progressImage.setBackgroundColor(owner.activity.getResources().getColor(R.color.community_img));
                 owner.progressText.setText("" + (percent) + "%");
             }
         } catch (Exception e) {
             
         }
     }  
}
