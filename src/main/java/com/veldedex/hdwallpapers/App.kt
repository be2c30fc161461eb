/*
 * Sets up process-wide services when the application starts: multidex loading first, then the
 * image loader, the Retrofit client with two named base domains, the default pull-to-refresh
 * header, the database, analytics pre-initialisation and MMKV storage.
 */
package com.veldedex.hdwallpapers

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.cherish.basekit.BaseKit
import com.cherish.nethelper.RetrofitHelper
import com.leon.channel.helper.ChannelReaderUtil
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.constant.UrlConst
import com.veldedex.hdwallpapers.ext.Weak
import com.veldedex.hdwallpapers.greendao.DaoUtils
import com.veldedex.hdwallpapers.loader.GlideLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class App : Application() {
    var mContext by Weak<Context>()
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This must run in attachBaseContext, before onCreate, so that classes held in secondary
        // dex files can load once the rest of startup touches them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this.applicationContext
        //基础功能初始化
        BaseKit.getBuilder(this)
            .setImageLoader(GlideLoader())
            .debugMode(false)
            .build()
        //Retrofit基础参数配置
        RetrofitHelper.getBuilder()
            .setBaseUrl(UrlConst.HOST_URL)
            .setDebugMode(false)
            .putDomain(UrlConst.DefaultKey, UrlConst.DefaultValue)
            .putDomain(UrlConst.SearchKey, UrlConst.SearchValue)
            .build()

        // Registers a factory that gives every SmartRefreshLayout without its own header a
        // ClassicsHeader; it is set here, before any screen builds a layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context)
        }
        // 初始化数据库
        DaoUtils.init(this.applicationContext)
        // Umeng appkey预初始化
        UMConfigure.preInit(this, GlobalConst.Umengappkey, ChannelReaderUtil.getChannel(this))
        // MMKV初始化
        MMKV.initialize(this)
    }
}
