// Stand-in for BaseKit's permission RequestListener.
package com.cherish.basekit.permisson;

import java.util.List;

public interface RequestListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
