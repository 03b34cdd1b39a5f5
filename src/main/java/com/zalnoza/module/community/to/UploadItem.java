/*
 * Tracks one image in an upload. It holds the file path and three flags: whether it has loaded,
 * whether the upload succeeded, and whether it is an edit image. All flags start false.
 */
package com.zalnoza.module.community.to;

public class UploadItem {
    private String filePath;
    private boolean loaded;
    private boolean uploadSuccess;
    private boolean editImage;

    public boolean isEditImage() {
        return this.editImage;
    }

    public void setEditImage(boolean editImage) {
        this.editImage = editImage;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isUploadSuccess() {
        return this.uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    @Override
    public String toString() {
        // The text uses the labels filepath, isLoad, isuploadSuccess and isEditImage. For example:
        // Upload{filepath='/a.jpg', isLoad=true, isuploadSuccess=false, isEditImage=false}.
        return "Upload{filepath='" + this.filePath + "', isLoad=" + this.loaded + ", isuploadSuccess=" + this.uploadSuccess + ", isEditImage=" + this.editImage + '}';
    }
}
