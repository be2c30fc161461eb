/*
 * Marker view for the home screen; it adds nothing to MvpView.
 */
package com.veldedex.hdwallpapers.ui.navigation.home

import com.cherish.basekit.mvp.view.MvpView

interface IHomeView : MvpView
