// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which no registry serves.
// Collects the picker options and starts ui.MatisseActivity for a result; reads the chosen paths back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity mActivity;
    private final Fragment mFragment;
    private Set<MimeType> mMimeTypes = MimeType.ofAll();
    private boolean mMediaTypeExclusive = true;
    private boolean mShowSingleMediaType;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private boolean mCountable;
    private int mMaxSelectable = 1;
    private int mThemeId;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private float mThumbnailScale = 0.5f;
    private ImageEngine mImageEngine;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /**
     * The result arrives in this fragment's onActivityResult.
     */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    /**
     * mediaTypeExclusive: pictures and videos may not be selected together.
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMimeTypes = mimeTypes;
        mMediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public Matisse showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    public Matisse capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    public Matisse countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mMaxSelectable = maxSelectable;
        return this;
    }

    public Matisse theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mThumbnailScale = scale;
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        if (mActivity == null) {
            return;
        }
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mMimeTypes) {
            types.add(type.name());
        }
        Intent intent = new Intent(mActivity, MatisseActivity.class);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types);
        intent.putExtra(MatisseActivity.EXTRA_MEDIA_TYPE_EXCLUSIVE, mMediaTypeExclusive);
        intent.putExtra(MatisseActivity.EXTRA_SHOW_SINGLE_MEDIA_TYPE, mShowSingleMediaType);
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE, mCapture && mCaptureStrategy != null);
        if (mCaptureStrategy != null) {
            intent.putExtra(MatisseActivity.EXTRA_CAPTURE_PUBLIC, mCaptureStrategy.isPublic);
            intent.putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, mCaptureStrategy.authority);
        }
        intent.putExtra(MatisseActivity.EXTRA_COUNTABLE, mCountable);
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, mMaxSelectable);
        intent.putExtra(MatisseActivity.EXTRA_THEME, mThemeId);
        intent.putExtra(MatisseActivity.EXTRA_ORIENTATION, mOrientation);
        intent.putExtra(MatisseActivity.EXTRA_THUMBNAIL_SCALE, mThumbnailScale);
        if (mImageEngine != null) {
            intent.putExtra(MatisseActivity.EXTRA_IMAGE_ENGINE, mImageEngine.getClass().getName());
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The file paths chosen in the picker; empty for an intent that did not come from it.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
