/*
 * An empty FileProvider subclass, so it behaves exactly like FileProvider.
 */
package com.dalteren.design.views;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
