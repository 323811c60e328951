package com.dalteren.mylibrary.basics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the library. Sets the layout from getResourceId, then runs initView; the
 * subclasses look their views up with findViewById there.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        initView();
    }

    protected void initView() {
    }

    protected abstract int getResourceId();
}
