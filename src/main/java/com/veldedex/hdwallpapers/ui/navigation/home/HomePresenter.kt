package com.veldedex.hdwallpapers.ui.navigation.home

import com.cherish.basekit.mvp.presenter.MvpPresenter

/**
 * The home screen only hosts the tab pages, which load their own data.
 */
class HomePresenter : MvpPresenter<IHomeView>()
