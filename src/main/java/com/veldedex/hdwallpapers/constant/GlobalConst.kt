package com.veldedex.hdwallpapers.constant

object GlobalConst {
    /**
     * Kept as a String so it can go straight into the String-valued query maps.
     */
    const val LIMIT = "30"//单次请求条数
    const val TYPE_AD = 333//广告
    const val TYPE_DATA = 234//数据
    const val REQUEST_CODE_DETAIL = 233//壁纸详情页面跳转Code
    const val KEY_SEARCH = "key_search"//搜索key
    const val DB_NAME = "hdwallpaper.db"//数据库名称
    const val SplashPosID = "YOUR_SPLASH_POS_ID"//开屏广告PosID
    const val NativePosID = "YOUR_NATIVE_POS_ID"//原生广告PosID
    const val GDT_APP_ID = "YOUR_GDT_APP_ID"//GDT SDK appid
    const val Umengappkey = "YOUR_UMENG_APP_KEY"//Umeng appid
}
