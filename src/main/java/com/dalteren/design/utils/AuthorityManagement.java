/*
 * Builds intents for vendor permission-editor screens, each naming a component or action along
 * with this app's package, and launches all three through start(). start() adds NEW_TASK so that a
 * Context that is not an Activity can launch them. getAppDetailSettingIntent() is also public, so
 * callers can open the details screen directly.
 */
package com.dalteren.design.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the vendor's permission screen for this app. When the vendor screen cannot be started, the
 * system app details screen is opened instead.
 */
public class AuthorityManagement {

    /**
     * Hard-coded rather than read from the Context, so if the application id changes the screens
     * would open for a different or missing package.
     */
    private static final String PACKAGE_NAME = "com.dalteren.design";

    /**
     * 跳转到小米权限管理页面
     */
    public static void gotoMiuiPermission(Context context) {
        // Sets both a custom action and an explicit component, so only that exact activity can
        // receive it.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", PACKAGE_NAME);
        start(context, intent);
    }

    /**
     * 跳转到魅族权限管理页面
     */
    public static void gotoMeizuPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        // No component is set, so the system resolves the target by action and category alone.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", PACKAGE_NAME);
        start(context, intent);
    }

    /**
     * 跳转到华为权限管理页面
     */
    public static void gotoHuaweiPermission(Context context) {
        // An explicit component with no action, so the launch fails if that class is absent or not
        // exported.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        start(context, intent);
    }

    /**
     * 应用详情页面
     */
    public static Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", PACKAGE_NAME, null));
        // Added here as well because callers can start this intent directly, outside start(),
        // possibly from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Without NEW_TASK, launching from an application or service Context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity throws ActivityNotFoundException when nothing matches, and
            // SecurityException when the component cannot be started; catching Exception covers
            // both.
            context.startActivity(intent);
        } catch (Exception e) {
            // 没有厂商页面时打开应用详情
            e.printStackTrace();
            // This fallback launch sits outside the try, so if it fails too the exception reaches
            // the caller.
            context.startActivity(getAppDetailSettingIntent());
        }
    }
}
