/*
 * Drives the wallpaper detail screen's actions: saving the selected wallpaper to shared storage,
 * sharing it, setting it as the desktop wallpaper, and toggling its favourite record. Each of the
 * three file actions first looks for an already-downloaded file through getWallPaperFile. If none
 * is found, it asks for the write-storage permission and, once granted, calls download with a type
 * code. download's completion handler registers the file with MediaStore and then dispatches on
 * that code to a toast, shareFile or setWallpaperWithFileExists. The view supplies the activity
 * and the selected wallpaper through mvpView, and the completion and wallpaper paths read it again
 * later.
 */
package com.veldedex.hdwallpapers.ui.detail

import android.content.ContentValues
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import com.cherish.basekit.PermissionKit
import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.cherish.basekit.permisson.RequestListener
import com.cherish.basekit.permisson.RequestOptions
import com.cherish.basekit.utils.AppUtils
import com.cherish.basekit.utils.LocalShareHelper
import com.cherish.basekit.utils.LogUtils
import com.cherish.basekit.utils.ToastUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.veldedex.hdwallpapers.ext.WpDisplayUtil
import com.veldedex.hdwallpapers.ext.WpSetWallpaperTask
import com.veldedex.hdwallpapers.ext.ifNotNull
import com.veldedex.hdwallpapers.greendao.DaoUtils
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import java.io.File

/**
 * Presenter for the detail screen. The DOWNLOAD, SHARE and SET_WALLPAPER_DESKTOP codes
 * choose what happens after a download finishes.
 */
class DetailPresenter : MvpPresenter<IDetail>() {
    companion object {
        const val DOWNLOAD = 1
        const val SHARE = 2
        const val SET_WALLPAPER_DESKTOP = 3
    }

    /**
     * Fixed folder under the external storage root; every file this presenter reads or writes
     * lives here.
     */
    private val downloadDir: String = Environment.getExternalStorageDirectory().absolutePath + "/veldedex/hdwallpapers/"

    /**
     * True only when the expected path exists as a regular file; a directory with that name counts
     * as absent, so the action downloads instead of reusing it.
     */
    internal fun checkExist(wallpaper: WallPaperEntity): Boolean {
        return getWallPaperFile(wallpaper).isFile && getWallPaperFile(wallpaper).exists()
    }

    /**
     * This name must stay in step with the one download builds from its id argument: idStr "42"
     * gives <downloadDir>profile_hd_wallpaper_42.jpg. If the two diverge, checkExist never finds
     * saved files and every action downloads again.
     */
    internal fun getWallPaperFile(wallpaper: WallPaperEntity): File {
        return File(downloadDir, "profile_hd_wallpaper_" + "${wallpaper.idStr}.jpg")
    }

    /**
     * Writes url straight to the final path for id, then runs the follow-up chosen by type once
     * the transfer completes; type values other than the three companion codes only register the
     * file. Callers here request the storage permission before calling.
     */
    fun download(url: String, id: String, type: Int) {
        val tempFile = File(downloadDir, "profile_hd_wallpaper_" + "$id.jpg")
        FileDownloader.getImpl().create(url).setPath(tempFile.absolutePath)
            .setListener(object : FileDownloadListener() {
                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                // Runs only while the view still has an activity; otherwise the file stays on disk
                // with no MediaStore row and no follow-up, and a later checkExist will still find
                // it.
                override fun completed(task: BaseDownloadTask) {
                    if (mvpView?.activity != null) {
                        val values = ContentValues()
                        val dateTaken = System.currentTimeMillis()
                        val options = BitmapFactory.Options()
                        // A bounds-only decode reads the image header into outWidth and outHeight
                        // without allocating pixels; decodeFile returns null in this mode, which
                        // is why its result is discarded.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(tempFile.absolutePath, options)
                        values.put(MediaStore.Images.ImageColumns.TITLE, tempFile.name)
                        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, tempFile.name)
                        // MediaStore date columns differ in units: DATE_MODIFIED takes seconds, so
                        // 123456789 ms becomes 123456, while DATE_TAKEN below stays in
                        // milliseconds.
                        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000)
                        values.put(MediaStore.Images.ImageColumns.DATA, tempFile.absolutePath)
                        values.put(MediaStore.Images.ImageColumns.SIZE, tempFile.length())
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
                        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0)
                        values.put(MediaStore.Images.ImageColumns.WIDTH, options.outWidth)
                        values.put(MediaStore.Images.ImageColumns.HEIGHT, options.outHeight)
                        // The path always ends in .jpg here, so this resolves to image/jpeg.
                        val photoMimeType: String = getPhotoMimeType(tempFile.absolutePath)
                        LogUtils.i("photoMimeType = $photoMimeType")
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, photoMimeType)

                        // Inserting the row makes the file visible to gallery apps before the
                        // follow-up action runs.
                        mvpView!!.activity!!.applicationContext.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                        )
                        when (type) {
                            DOWNLOAD -> {
                                ToastUtils.showShort("保存成功")
                            }
                            SHARE -> shareFile(tempFile)
                            SET_WALLPAPER_DESKTOP -> {
                                setWallpaperWithFileExists(tempFile.absolutePath)
                            }
                        }
                    }
                }

                override fun warn(task: BaseDownloadTask) {
                }

                // Any transfer failure, for every type code, shows the same save-failed toast.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    ToastUtils.showShort("保存失败")
                }
            }).start()

    }

    /**
     * Matches on the lower-cased path suffix only, not on file content: "A.PNG" gives image/png,
     * and an unknown suffix such as .webp falls back to the image/jpeg default.
     */
    private fun getPhotoMimeType(path: String): String {
        var photoMimeType = "image/jpeg"
        val lowerPath = path.toLowerCase()
        when {
            lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") -> {
                photoMimeType = "image/jpeg"
            }
            lowerPath.endsWith("png") -> {
                photoMimeType = "image/png"
            }
            lowerPath.endsWith("gif") -> {
                photoMimeType = "image/gif"
            }
        }
        return photoMimeType
    }

    /**
     * An existing file only triggers an already-exists toast; otherwise the file is downloaded
     * once permission is granted, and a denial leaves nothing done.
     */
    fun downloadWallPaper() {
        ifNotNull(mvpView?.activity, mvpView?.selectWallPaper) { activity, wallpaper ->
            if (checkExist(wallpaper)) {
                ToastUtils.showShort("壁纸已经存在")
            } else {
                PermissionKit.getInstance(activity)
                    .request(
                        RequestOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").build(),
                        object : RequestListener {
                            override fun onGranted() {
                                download(wallpaper.wp, wallpaper.idStr, DOWNLOAD)
                            }

                            override fun onDenied(permissions: MutableList<String>) {
                            }

                        })
            }
        }

    }

    /**
     * Shares the cached file at once when present; otherwise the share waits for download
     * completion through the SHARE code.
     */
    fun shareSystem() {
        ifNotNull(mvpView?.activity, mvpView?.selectWallPaper) { activity, wallpaper ->
            if (checkExist(wallpaper)) {
                shareFile(getWallPaperFile(wallpaper))
            } else {
                PermissionKit.getInstance(activity)
                    .request(
                        RequestOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").build(),
                        object : RequestListener {
                            override fun onGranted() {
                                // Saving and setting the wallpaper reuse this file, named from
                                // idStr, so sharing downloads the full wallpaper.wp as they do.
                                download(wallpaper.wp, wallpaper.idStr, SHARE)
                            }

                            override fun onDenied(permissions: MutableList<String>) {
                            }

                        })
            }
        }
    }

    /**
     * Follows the same cache-or-download pattern as the other actions; after a download, completed
     * reaches setWallpaperWithFileExists with the new path.
     */
    fun setWallpaper() {
        ifNotNull(mvpView?.activity, mvpView?.selectWallPaper) { activity, wallpaper ->
            if (checkExist(wallpaper)) {
                setWallpaperWithFileExists(getWallPaperFile(wallpaper).absolutePath)
            } else {
                PermissionKit.getInstance(activity)
                    .request(
                        RequestOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").build(),
                        object : RequestListener {
                            override fun onGranted() {
                                download(wallpaper.wp, wallpaper.idStr, SET_WALLPAPER_DESKTOP)
                            }

                            override fun onDenied(permissions: MutableList<String>) {
                            }
                        })
            }
        }
    }

    /**
     * Does nothing once the view has no activity. The file is wrapped by AppUtils.getUriForFile
     * rather than passed as a raw path, and is labelled image/jpg.
     */
    internal fun shareFile(file: File) {
        mvpView?.activity?.let {
            LocalShareHelper.getBuilder().from(it).setFileType("image/jpg").to(11)
                .addImageUri(AppUtils.getUriForFile(it, file)).launch()
        }
    }

    /**
     * Favourite state comes from the database, not the view: a null id, or a lookup that yields
     * null or an empty result, means not a favourite.
     */
    fun isFav(id: String?): Boolean {
        if (id != null) {
            val findByIdStr = DaoUtils.getWallPaperManager().findByIdStr(id)
            if (findByIdStr != null && findByIdStr.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Writes or removes the view's selected wallpaper entity; with no selection the call is a
     * no-op.
     */
    fun setFav(fav: Boolean) {
        mvpView?.selectWallPaper?.let {
            if (fav) {
                DaoUtils.getWallPaperManager().insertObject(it)
            } else {
                DaoUtils.getWallPaperManager().deleteObject(it)
            }
        }
    }

    /**
     * Precondition: mvpView and its activity must be non-null, since they are dereferenced with !!
     * here and when building the task. Orientation and the isHuaWei flag are read before the task
     * starts and decide which toast text appears.
     */
    internal fun setWallpaperWithFileExists(filePath: String) {
        val isVertical = WpDisplayUtil.getInstance(mvpView!!.activity!!).isVerticalScreen(mvpView!!.activity!!)
        val isHuaWei = WpDisplayUtil.isHuawei()
        object : WpSetWallpaperTask(mvpView!!.activity!!, filePath, isHuaWei) {
            // Both outcomes show a long toast. A success on a non-vertical screen with isHuaWei
            // false adds a note about the wallpaper mode, and the result must be non-null for the
            // !! check.
            override fun onPostExecute(success: Boolean?) {
                if (success!!) {
                    ToastUtils.showLong(if (!isVertical && !isHuaWei) "壁纸设置成功" + ",壁纸模式已切换为竖屏，可在系统“桌面壁纸”中手动设置滚屏/竖屏" else "壁纸设置成功")
                } else {
                    ToastUtils.showLong("壁纸设置失败")
                }
            }
        }.executeOnExecutor(WpSetWallpaperTask.THREAD_POOL_EXECUTOR)
    }

}
