/*
 * Holds one pre-movie ad's data, inherited from AdData, and carries out its click action.
 * clickToGo first tries the deep link and falls back to handleClickLink with the ad URL when no
 * activity can handle the link or the attempt throws. handleClickLink opens the URL in
 * WebViewActivity for interact type 0. For any other type it works out a package and an .apk file
 * name, launches the app if that package is installed, and otherwise hands a DownloadRequest to
 * DownloadCenter.
 */
package com.galtedor.adsdk.premovie;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galtedor.adsdk.WebViewActivity;
import com.galtedor.adsdk.base.DownloadManager;
import com.galtedor.adsdk.base.AdData;
import com.galtedor.adsdk.base.DownloadRequest;
import com.galtedor.adsdk.comm.DownloadCenter;
import com.galtedor.adsdk.comm.PackageUtil;

import java.io.File;
import java.util.List;

public class PreMovieAdData extends AdData {

    public static final String TAG = "PreMovieAdData";
    private static final String APK_SUFFIX = ".apk";

    private Context mContext;

    public boolean mIsVideoStarted = false;
    public boolean mIsVideoEnd = false;

    public PreMovieAdData(Context context) {
        super(context);
        mContext = context;
    }

    private void handleClickLink(String url) {
        if (interact_type == 0) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("click_url", url);
            // The flag is required because mContext may not be an Activity, and Android needs a
            // new task to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }

        // 接下来的处理就是点击之后下载的情况
        Uri uri = Uri.parse(url);
        String fsname = uri.getQueryParameter("fsname");
        String fspackage = package_name;
        String guessFileName = DownloadManager.guessFileNameFromUrl(url);
        String fileIcon = icon_url;
        String fileTitle = title;

        // 没有包名时从 fsname 中取
        if (TextUtils.isEmpty(fspackage)) {
            if (!TextUtils.isEmpty(fsname)) {
                // The package is the part of fsname before the first underscore; for example
                // "com.a.b_12.apk" gives "com.a.b".
                fspackage = fsname.split("_")[0];
            } else {
                fspackage = null;
            }
        }

        // File name priority: fsname, then the package plus .apk, then the name guessed from the
        // URL, then the "dl.apk" default below.
        String fileName = null;
        // 优先使用 fsname
        if (!TextUtils.isEmpty(fsname)) {
            fileName = fsname;
        } else {
            // 先看包名
            if (!TextUtils.isEmpty(fspackage)) {
                fileName = fspackage + APK_SUFFIX;
            } else if (!TextUtils.isEmpty(guessFileName)) {
                fileName = guessFileName;
            }
        }
        // 只保留文件名部分
        if (!TextUtils.isEmpty(fileName)) {
            // getName strips any directories, so "x/../app.apk" becomes "app.apk"; a bare "." or
            // ".." is discarded so that it falls through to the default.
            fileName = new File(fileName).getName();
            if ("..".equals(fileName) || ".".equals(fileName)) {
                fileName = null;
            }
        }
        // 保底配置
        if (TextUtils.isEmpty(fileName)) {
            fileName = "dl.apk";
        }
        // 情况一些不太规范的文件
        if (!fileName.endsWith(APK_SUFFIX)) {
            // An fsname such as "game_1" ends up as "game_1.apk".
            fileName = fileName + APK_SUFFIX;
        }
        // The value logged as fsname is the resolved package, which may be null.
        Log.i(TAG, "fsname:" + fspackage + ",fileName = " + fileName);

        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setFileName(fileName).setIconUrl(fileIcon).setUrl(url)
                .setTitle(fileTitle).build();

        // An empty package skips the installed check, so in that case the request always goes to
        // download.
        boolean isInstalled = !TextUtils.isEmpty(fspackage) && PackageUtil.isPackageInstalled(mContext, fspackage);

        if (isInstalled) {
            // 已经安装打开应用
            Intent intentOrigin = mContext.getPackageManager().getLaunchIntentForPackage(fspackage);
            if (intentOrigin != null) {
                mContext.startActivity(intentOrigin);
            }
            return;
        }

        // 下载开始
        DownloadCenter.getInstance().startDownload(mContext, request);

    }


    public int getInteractType() {
        return interact_type;
    }

    public void clickToGo() {
        Log.i(TAG, "click to go");
        if (deep_link != null && deep_link.length() > 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deep_link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only activities that accept the default category count; an empty list means the
                // deep link cannot be opened and the ad URL is used instead.
                List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isInstall = (list.size() > 0);
                Log.i(TAG, "isInstall: " + isInstall);
                if (!isInstall) {
                } else {
                    mContext.startActivity(intent);
                    return;
                }
            } catch (Throwable e) {
                Log.e(TAG, "e: " + e.toString());
            }
        }
        handleClickLink(ad_url);
    }

    public String getDesc() {
        return description;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public int getSkipTime() {
        // Integer division: a duration of 30 gives a skip time of 7, and any duration under 4
        // gives 0.
        return duration / 4;
    }

}
