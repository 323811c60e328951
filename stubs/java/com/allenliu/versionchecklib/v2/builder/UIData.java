// Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib.v2), which no registry serves.
// What the update dialog shows and where the new version is downloaded from.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    private String downloadUrl;
    private String title = "提示";
    private String content = "检测到新版本";

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }
}
