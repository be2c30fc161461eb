// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a centered "refreshing" text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        // One fixed text is shown in every state; ClassicsHeader changes its text, arrow and
        // progress icon as the pull moves through its states.
        setText("正在刷新…");
        setGravity(Gravity.CENTER);
        setPadding(24, 24, 24, 24);
    }
}
