package com.valdador.applibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.pelroria.utillibrary.util.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已安装并选定的应用
 */
public class ScoreUtils {

    /**
     * 查看已安装的应用商店
     */
    public static ArrayList<String> installedAPPs(Context context) {
        ArrayList<String> installAPPs = new ArrayList<>();
        // A null context gives an empty list, never null.
        if (context == null) {
            return installAPPs;
        }
        String packageName = "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pm = context.getPackageManager();
        // One entry comes back per matching activity, so a store that exposes two such activities
        // is listed twice.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return installAPPs;
        }
        for (int i = 0, j = resolveInfos.size(); i < j; i++) {
            packageName = "";
            try {
                // If reading the name throws, for example on a null activityInfo, the name stays
                // empty and the entry is skipped.
                packageName = resolveInfos.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                installAPPs.add(packageName);
            }
        }
        return installAPPs;
    }

    /**
     * 选择已安装的哪一个应用进行跳转
     * @param context 上下文
     * @param appLists 需要选择的应用集合
     * @return 已安装的应用包名集合
     */
    public static ArrayList<String> selectedInstalledAPPs(Context context, ArrayList<String> appLists) {
        ArrayList<String> selectAPPs = new ArrayList<>();
        if (context == null || appLists == null || appLists.size() == 0) {
            return selectAPPs;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageinfos = pm.getInstalledPackages(0);
        int packageinfosSize = packageinfos.size();
        int appListsSize = appLists.size();
        String packageName ;
        // The outer loop runs over the requested names, so the output keeps the caller's order;
        // duplicates repeat, for example ["a","b","a"] with only a installed gives ["a","a"].
        for (int i = 0; i < appListsSize; i++) {
            String appName = appLists.get(i);
            for (int j = 0; j < packageinfosSize; j++) {
                packageName = "";
                try {
                    packageName = packageinfos.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.equals(appName)) {
                        selectAPPs.add(packageName);
                        // Stops at the first match, so each requested name is added at most once
                        // per occurrence.
                        break;
                    }
                }

            }
        }
        return selectAPPs;
    }

    /**
     * 跳转到应用详情页面,若安装了腾讯应用宝则使用腾讯应用宝，否则由系统选择应用商店
     * @param context
     */
    public static void launchAppDetail(Context context) {
        try {
            // Uses that store package when it is installed, or "" to let the system choose.
            if(AppUtils.isInstallApp(context, "com.tencent.android.qqdownloader")){
                launchAppDetail(context, "com.tencent.android.qqdownloader");
            }else {
                launchAppDetail(context, "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，
     */
    public static void launchAppDetail(Context context, String marketPkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                // Limits the intent to that store; if it can't handle the intent, startActivity
                // throws and the exception is swallowed.
                intent.setPackage(marketPkg);
            }
            // Needed so a non-Activity context can start the store activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
