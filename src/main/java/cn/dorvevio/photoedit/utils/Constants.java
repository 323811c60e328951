/*
 * Holds one fixed directory path under external storage, resolved at class load.
 */
package cn.dorvevio.photoedit.utils;

import android.os.Environment;

public class Constants {
	public final static String textTypePath = Environment.getExternalStorageDirectory()+"/logomake/";
}
