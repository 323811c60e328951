// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
// A FrameLayout around one content view: pulling down at the top refreshes, pulling up when the
// content cannot scroll further loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;    // 拖动阻尼
    private static final int ANIM_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullDown;
    private int mSpinner;           // content offset: > 0 pulled down, < 0 pulled up
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (50 * density + 0.5f);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            // index 0: drawn behind the content
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        }
        moveSpinner(mSpinner);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        }
        moveSpinner(mSpinner);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    setState(RefreshState.RefreshFinish);
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    setState(RefreshState.LoadFinish);
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * The content is the child that is neither the header nor the footer (the one from the XML).
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it ourselves
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    onDrag(ev.getY() - mDragStartY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A pull starts when the finger has moved past the touch slop and the content is at its end
     * in that direction; nothing starts while a refresh or a load is running.
     */
    private void startDragIfPulled(float y) {
        if (mState != RefreshState.None) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && !canContentScroll(-1)) {
            mPullDown = true;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && !canContentScroll(1)) {
            mPullDown = false;
            mDragStartY = mDownY - mTouchSlop;
        } else {
            return;
        }
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void onDrag(float dy) {
        int spinner;
        if (mPullDown) {
            spinner = (int) Math.min(Math.max(0, dy * DRAG_RATE), mHeaderHeight * 3);
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            spinner = (int) Math.max(Math.min(0, dy * DRAG_RATE), -mFooterHeight * 3);
            setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(spinner);
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(mHeaderHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                finishRefresh(500);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateSpinner(-mFooterHeight);
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            } else {
                finishLoadmore(500);
            }
        } else {
            // not pulled far enough
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == to) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    /**
     * Moves the content by spinner px and places the header or footer in the uncovered strip.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
            place(header, mRefreshHeader.getSpinnerStyle(), spinner, mHeaderHeight, true);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
            place(footer, mRefreshFooter.getSpinnerStyle(), -spinner, mFooterHeight, false);
        }
    }

    private void place(View view, SpinnerStyle style, int pulled, int height, boolean top) {
        pulled = Math.max(0, pulled);
        if (style == SpinnerStyle.Scale) {
            view.setTranslationY(0);
            view.setPivotY(top ? 0 : height);
            view.setScaleY(Math.min(pulled, height) / (float) height);
        } else if (style == SpinnerStyle.Translate) {
            view.setScaleY(1);
            view.setTranslationY(top ? pulled - height : height - pulled);
        }
    }
}
