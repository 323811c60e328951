/*
 * Shows a notice dialog whose message contains two tappable titles, each opening ShowActivity with
 * a title and a URL taken from Constants. The constructor finds the three text views and stores
 * the context for the link handlers. It then builds the spanned message in initView before setting
 * the content view. Confirm and cancel are wired only through the listener setters.
 */
package com.dalteren.design.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalteren.design.R;
import com.dalteren.mylibrary.activity.ShowActivity;
import com.dalteren.mylibrary.networkconfig.Constants;

/**
 * 说明:提示Dialog
 */
public class UsersKnowDialog extends Dialog {

    private TextView clickTv,tvCancel,tvConfirm;
    /**
     * The context is kept so the span click handlers can start ShowActivity after construction.
     */
    private Context context;
    public UsersKnowDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.users_know_dialog, null);
        clickTv=view.findViewById(R.id.users_know_tv);
        tvCancel = view.findViewById(R.id.users_know_cancel);
        tvConfirm= view.findViewById(R.id.users_know_confirm);
        this.context=context;
        initView();
        setContentView(view);
    }
    public void initView() {
        SpannableString spanString = new SpannableString("请您仔细阅读《隐私政策》以及《软件使用协议》，以便了解我们的政策以及更好的使用我们的服务。如果您继续使用我们的服务，表示您已经充分阅读、理解并接受隐私政策、用户协议的全部内容。");
        //隐私政策
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent1= new Intent(context, ShowActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("url", Constants.PRIVACY_POLICY);
                context.startActivity(intent1);
            }
        };
        // Offsets 6 to 12 cover the first bracketed title, brackets included, because the end
        // index is exclusive.
        spanString.setSpan(clickableSpan1, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户协议
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent2= new Intent(context, ShowActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", Constants.USER_AGREEMENT);
                context.startActivity(intent2);
            }
        };
        // Offsets 14 to 22 cover the second bracketed title. Any change to the message text means
        // both ranges must be recounted by hand.
        spanString.setSpan(clickableSpan2, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickTv.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would not respond.
        clickTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
