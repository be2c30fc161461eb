// Stand-in for BaseKit's MVP view marker interface.
package com.cherish.basekit.mvp.view;

public interface MvpView {
}
