// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): one photo of the system album.
package com.huahan.hhbaseutils.model;

import java.io.Serializable;

public class HHSystemPhotoModel implements Serializable {
    private String filePath;
    private String dirName;
    private boolean isSelect;

    public HHSystemPhotoModel() {
    }

    public HHSystemPhotoModel(String filePath, String dirName) {
        this.filePath = filePath;
        this.dirName = dirName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
