// Stand-in for the Veltatix engine's clip bean (not served): one clip of the edit timeline.
package com.veltatix.engine.bean;

public class ClipInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
