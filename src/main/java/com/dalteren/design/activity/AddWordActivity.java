/*
 * Text entry screen that returns the typed words and a layout direction to its caller. It starts
 * from the text in the "words" extra and toggles the edit box between full width and a width of
 * one em. On finish it returns RESULT_OK with "words" and "direction" (1 or 2), unless the trimmed
 * text is empty.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.dalteren.design.R;
import com.dalteren.design.views.CustomerToast;

public class AddWordActivity extends Activity {

    @BindView(R.id.add_word_edit)
    EditText addWordEdit;

    /**
     * type and direction always change together: true goes with 1 (full width) and false with 2
     * (one em wide).
     */
    private boolean type = true;

    private ImmersionBar mImmersionBar;
    private String theWords;
    private int direction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AddWordActivityStyle);
        setContentView(R.layout.activity_add_word);
        mImmersionBar=ImmersionBar.with(this);
        mImmersionBar.init();
        ButterKnife.bind(this);
        addWordEdit.requestFocus();
        Intent intent = getIntent();
        if (intent != null) {
            theWords = intent.getStringExtra("words");
            addWordEdit.setText(theWords);
            addWordEdit.setSelection(theWords.length());
        }
    }

    @OnClick({R.id.add_word_close, R.id.add_word_finish, R.id.add_word_direction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_word_close:
                finish();
                hideInput();
                break;
            case R.id.add_word_direction:
                if (type) {
                    //横向
                    ViewGroup.LayoutParams lp = addWordEdit.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;//宽度
                    addWordEdit.setLayoutParams(lp);
                    // One em of width makes the text wrap after about one character, so it runs
                    // down the box.
                    addWordEdit.setEms(1);
                    type = false;
                    direction = 2;
                } else {
                    //列向
                    ViewGroup.LayoutParams lp = addWordEdit.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
                    addWordEdit.setLayoutParams(lp);
                    // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
                    addWordEdit.setGravity(1);
                    type = true;
                    direction = 1;
                }
                break;
            case R.id.add_word_finish:
                // Text of only whitespace counts as empty, but the text returned is not trimmed.
                if (addWordEdit.getText().toString().trim().equals("")) {
                    CustomerToast.showToast(this, "请输入文字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("words", addWordEdit.getText().toString());
                    intent.putExtra("direction", direction);
                    setResult(RESULT_OK, intent);
                    finish();
                    hideInput();
                }
                break;
        }
    }

    /**
     * peekDecorView returns null when the window has no decor yet; then the keyboard is left as it
     * is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
