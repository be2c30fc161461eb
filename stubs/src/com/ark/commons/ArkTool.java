// Stand-in for the start-up agreement SDK's ArkTool.
package com.ark.commons;

import com.ark.commons.type.start.StartManager;

public final class ArkTool {
    private static final StartManager START_MANAGER = new StartManager();

    private ArkTool() {
    }

    public static StartManager getStartManager() {
        return START_MANAGER;
    }
}
