package com.dalteren.mylibrary.utils;

import android.widget.EditText;

public class StringUtils {

    /**
     * 输入框是否为空 (spaces only counts as empty)
     */
    public static boolean EditDataIsEmpty(EditText editText) {
        return editText.getText() == null || editText.getText().toString().trim().length() == 0;
    }
}
