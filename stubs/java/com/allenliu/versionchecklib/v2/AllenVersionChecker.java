// Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib.v2), which no registry serves.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static AllenVersionChecker instance;

    private AllenVersionChecker() {
    }

    public static synchronized AllenVersionChecker getInstance() {
        if (instance == null) {
            instance = new AllenVersionChecker();
        }
        return instance;
    }

    /**
     * The update is already known: only ask the user and download.
     */
    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
