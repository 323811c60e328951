/*
 * Edits a square logo or a 250:430 poster on an OperateView canvas, where text, graphic and
 * background layers are added, styled and reordered before the canvas is rendered and saved with a
 * JSON description. fillContent builds the canvas after layout and fills it from the first
 * matching intent extra; saved works and templates arrive as JSON whose images are all downloaded
 * before buildElements creates layers in list order. unit converts between that JSON's reference
 * canvas and canvas pixels in both directions. Saving runs keep, then uploadLocal once per local
 * image, then keepLogo with buildJson's output, while keeping blocks a second save.
 */
package com.dalteren.design.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dorvevio.photoedit.operate.ImageObject;
import cn.dorvevio.photoedit.operate.OperateUtils;
import cn.dorvevio.photoedit.operate.OperateView;
import cn.dorvevio.photoedit.operate.TextObject;
import cn.dorvevio.photoedit.utils.FileUtils;

import com.google.gson.Gson;
import com.dalteren.design.R;
import com.dalteren.design.TheApplication;
import com.dalteren.design.adapter.ColorListAdapter2;
import com.dalteren.design.adapter.ElementListAdapter;
import com.dalteren.design.adapter.TextTypeAdapter;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.GraphicalTypeBean;
import com.dalteren.design.beans.KeepBean;
import com.dalteren.design.beans.LogoDetailBean;
import com.dalteren.design.beans.PostJsonBean;
import com.dalteren.design.beans.WordTypeBean;
import com.dalteren.design.fragment.GraphicalFragment;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.networkconfig.Constants;
import com.dalteren.design.utils.MD5Util;
import com.dalteren.design.utils.MyGlideEngine;
import com.dalteren.design.utils.PicTransformUtil;
import com.dalteren.design.utils.ProgressUtils;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.Tools;
import com.dalteren.design.utils.UnitUtil;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.utils.ZipUtils;
import com.dalteren.design.views.ColorPickerView;
import com.dalteren.design.views.CustomHorizontalProgres;
import com.dalteren.design.views.CustomerToast;
import com.dalteren.design.views.GraphicalTypeDialog;
import com.dalteren.design.views.KeepDialog;
import com.dalteren.design.views.KeepDialog2;
import com.dalteren.design.views.ProgressDialog;
import com.dalteren.design.views.TipsDialog5;
import com.dalteren.design.views.draglistview.DragCallBack;
import com.dalteren.design.views.draglistview.DragListView;
import com.dalteren.mylibrary.activity.LoginActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑页：logo（正方形）或海报（250:430）画布，文字、图形、背景编辑与保存。
 * 启动方式由传入的 extras 决定：作品(theLable "0"+theId)、模板(theId)、纯色(theBagColor)、
 * 背景图(backgroundPath/backgroundId)、文字(fontId/theText)、抠图结果(theLable "3")。
 */
public class HandleActivity extends BaseActivity implements GraphicalFragment.MyListener {

    // 以下视图由 HandleActivity_ViewBinding 绑定
    RelativeLayout handleAdd;
    CheckBox handleLayer;
    RadioGroup handleRg;
    RelativeLayout handleMenuShow;
    LinearLayout nemuWord;
    LinearLayout menuGraphical;
    LinearLayout menuBag;
    RelativeLayout handleWordsShow;
    RelativeLayout typefaceClose;
    ListView typefaceText;
    GridView typefaceColor;
    ColorPickerView typefaceColorPicker;
    LinearLayout typefaceSpacing;
    LinearLayout typefaceTransparent;
    SeekBar typefaceSeekBar1;
    SeekBar typefaceSeekBar2;
    SeekBar typefaceSeekBar3;
    TextView progress1;
    TextView progress2;
    TextView progress3;
    CustomHorizontalProgres textDownloadView;
    RelativeLayout handleGraphicalShow;
    RelativeLayout graphicalClose;
    GridView graphicalColor;
    ColorPickerView graphicalColorPicker;
    LinearLayout graphicalTransparent;
    SeekBar graphicalSeekBar;
    TextView graphicalProgress;

    /**
     * 预览页"首页"按钮用它关闭编辑页。
     */
    public static Activity handleActivity;

    /**
     * Values of bgKind: BG_NONE shows only the mosaic placeholder and saves no background,
     * BG_COLOR uses bgColor, BG_IMAGE uses the server image id bgId, and BG_LOCAL means bgLocal
     * still has to be uploaded.
     */
    private static final int BG_NONE = 0, BG_COLOR = 1, BG_IMAGE = 2, BG_LOCAL = 3;
    /**
     * 字体目录，与 TextTypeAdapter 判断下载角标用的同一个
     */
    private static final String TEXT_TYPE_PATH = cn.dorvevio.photoedit.utils.Constants.textTypePath;
    /**
     * 同 ColorActivity 的色板。ColorListAdapter2 的位置 i(≥1) 对应 theColor[i-1]。
     */
    private String[] theColor = new String[]{
            "#FFFFFF", "#999999", "#656565", "#333333", "#000000",
            "#FDE3CF", "#FBBF9D", "#F19D73", "#F5512F", "#D7411D", "#FB3D2B", "#AF291D",
            "#FBFF47", "#EDC557", "#F9D13B", "#F9AF33", "#F98F29",
            "#D1FF9F", "#CBE79D", "#CFD37F", "#9DA367", "#85BB2D", "#7D7F1D", "#27711B",
            "#DDF3F5", "#4FC7FF", "#398BFD", "#1915FD", "#1737C1", "#37478B", "#11216B", "#331D93",
            "#CBC5F9", "#653DB9", "#670DF1", "#6309D1", "#4D198F",
            "#D19DE5", "#BD83FF", "#D349FF", "#FF2DD7", "#9D2FB1", "#87194F",
            "#FDE3E3", "#FDB5CF", "#F18FB5", "#DB817B", "#FB4371", "#D3556B",
            "#755549", "#7D5D3F", "#4B2F1B", "#2F1B0B"};
    /**
     * Read only for its "token" entry, which decides whether keep may save and is sent with the
     * work detail and upload calls.
     */
    private SharedPreferences sp;
    /**
     * Factory used for every text and image object added to the canvas.
     */
    private OperateUtils operateUtils;
    /**
     * Stays null until fillContent runs after layout; onClick, onActivityResult, selected and
     * showLayers check for that before touching it.
     */
    private OperateView operateView;
    /**
     * Canvas size in pixels, fixed by fillContent; every background bitmap is stretched to it and
     * keep renders at exactly this size.
     */
    private int canvasW, canvasH;
    /**
     * json 里的坐标、尺寸、字号以参考画布为单位（logo 300x300，海报 250x430），乘 unit 得画布像素
     */
    private float unit = 1;
    /**
     * theType is normalised to "2" (poster) or "1" (logo); theLable "0" with a theId opens a saved
     * work and "3" places the cut-out bitmap.
     */
    private String theLable, theType, theId;
    /**
     * Set from theId for saved works and from the id returned by each successful save, so repeated
     * saves keep editing the same work.
     */
    private String logoId;                  //不为空时保存走 editLogo
    private boolean loadedVip;              //模板/作品本身是否 VIP
    /**
     * Starts as BG_NONE; setColorBag, loadBagImage, the no-background menu and result 8 change it,
     * and uploadLocal turns BG_LOCAL into BG_IMAGE once the upload returns an id.
     */
    private int bgKind = BG_NONE;
    /**
     * Only the one matching bgKind is written to the background entry by buildJson; the other
     * keeps whatever it last held.
     */
    private String bgColor, bgId;
    /**
     * Set only by loadBagImage from its isVip flag; the colour, no-background and album choices
     * reset it to false.
     */
    private boolean bgIsVip;
    private Bitmap bgLocal;                 //相册背景，保存前先上传
    /**
     * The background entry read from a loaded JSON, reused by buildJson so the fields it does not
     * overwrite are kept.
     */
    private PostJsonBean.DataBean bgBean;
    /**
     * 每个对象载入时的 DataBean，保存时原样带回没有对应成员的字段。
     */
    private Map<ImageObject, PostJsonBean.DataBean> beanMap = new HashMap<>();
    /**
     * Font list from getAllWords; its positions match the typefaceText rows, and usesVip scans it
     * for VIP fonts.
     */
    private List<WordTypeBean.DataBean> wordType = new ArrayList<>();
    private TextTypeAdapter textTypeAdapter;
    private ElementListAdapter elementAdapter;
    /**
     * Built lazily on the first showLayers call and reused afterwards.
     */
    private PopupWindow layerPopup;
    /**
     * Replaced by a new dialog on every graphicalType call; sendValue dismisses the current one
     * when a graphic is picked.
     */
    private GraphicalTypeDialog graphicalTypeDialog;
    private TextObject editText;            //双击修改中的文字
    /**
     * True from the start of keep until keepLogo succeeds or keepFail runs, so taps on save in
     * between are ignored.
     */
    private boolean keeping = false;
    /**
     * Progress dialog created for each save; both the success path and keepFail dismiss it.
     */
    private KeepDialog2 keepDialog2;

    @Override
    protected int getResourceId() {
        return R.layout.activity_handle;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        // Static handle that lets another screen finish this one; each new instance overwrites it.
        handleActivity = this;
        sp = getSharedPreferences("userData", MODE_PRIVATE);
        operateUtils = new OperateUtils(this);
        theLable = getIntent().getStringExtra("theLable");
        // Any value other than "2", including a missing extra, gives the square logo mode.
        theType = "2".equals(getIntent().getStringExtra("theType")) ? "2" : "1";
        theId = getIntent().getStringExtra("theId");

        // The font adapter exists before getAllWords fills wordType, which only appends to the
        // list and notifies this adapter.
        textTypeAdapter = new TextTypeAdapter(wordType, this);
        typefaceText.setAdapter(textTypeAdapter);
        // Both colour grids share the same palette; ColorListAdapter2 position 0 is the picker
        // toggle handled in initListener.
        typefaceColor.setAdapter(new ColorListAdapter2(theColor, this));
        graphicalColor.setAdapter(new ColorListAdapter2(theColor, this));

        // 等容器有了尺寸再建画布
        handleAdd.post(new Runnable() {
            @Override
            public void run() {
                // fillContent needs handleAdd's measured size, which is 0 before the first layout
                // pass, so it runs from a posted task.
                fillContent();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetched once per screen; getAllWords appends to wordType, so each call adds its entries
        // again.
        getAllWords();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Exactly one of the three sub-menus is visible for the checked radio button; an id
        // matching none of them hides all three.
        handleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                nemuWord.setVisibility(checkedId == R.id.handle_rb_word ? View.VISIBLE : View.GONE);
                menuGraphical.setVisibility(checkedId == R.id.handle_rb_graphical ? View.VISIBLE : View.GONE);
                menuBag.setVisibility(checkedId == R.id.handle_rb_bag ? View.VISIBLE : View.GONE);
            }
        });
        // Shared by both panel close buttons: it hides the text and graphic panels and both colour
        // pickers and brings the main menu back.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleWordsShow.setVisibility(View.GONE);
                handleGraphicalShow.setVisibility(View.GONE);
                typefaceColorPicker.setVisibility(View.GONE);
                graphicalColorPicker.setVisibility(View.GONE);
                handleMenuShow.setVisibility(View.VISIBLE);
            }
        };
        typefaceClose.setOnClickListener(close);
        graphicalClose.setOnClickListener(close);
        // The checkbox mirrors the popup: checking shows it, unchecking dismisses it, and the
        // popup's own dismiss listener unchecks the box.
        handleLayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showLayers();
                } else if (layerPopup != null && layerPopup.isShowing()) {
                    layerPopup.dismiss();
                }
            }
        });
        // One listener serves all four bars and tells them apart by view id.
        typefaceSeekBar1.setOnSeekBarChangeListener(seekListener);
        typefaceSeekBar2.setOnSeekBarChangeListener(seekListener);
        typefaceSeekBar3.setOnSeekBarChangeListener(seekListener);
        graphicalSeekBar.setOnSeekBarChangeListener(seekListener);
        // 字体：未下载的先下载
        typefaceText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A font that is neither built in nor downloaded is downloaded on the first tap; a
                // second tap after the download applies it.
                WordTypeBean.DataBean word = wordType.get(position);
                if (!fontReady(word.getId())) {
                    downloadFile(word.getUrl(), word.getId());
                    return;
                }
                // selected(true) shows a toast and returns null when no text object is selected,
                // so the cast is only reached for text.
                TextObject t = (TextObject) selected(true);
                if (t == null) {
                    return;
                }
                t.setTypeface(getTypeface(word.getId()));
                t.setFontId(word.getId());
                // Any non-zero is_vip becomes 1 on the object, which usesVip later counts.
                t.setIsVip(word.getIs_vip() != 0 ? 1 : 0);
                // Every text change in this class is followed by commit before the view is
                // invalidated.
                t.commit();
                operateView.invalidate();
            }
        });
        // The adapter's own download button starts the same download as tapping a row whose font
        // is not ready.
        textTypeAdapter.setOnClickListener(new TextTypeAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                downloadFile(wordType.get(position).getUrl(), wordType.get(position).getId());
            }
        });
        // 位置0开关取色器，其余为色板颜色
        AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid that fired decides whether the colour goes to a text or to a graphic.
                boolean text = parent == typefaceColor;
                if (position == 0) {
                    View picker = text ? typefaceColorPicker : graphicalColorPicker;
                    picker.setVisibility(picker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    // Palette entries are offset by one because position 0 is the picker toggle;
                    // position 1 gives "#FFFFFF".
                    applyColor(theColor[position - 1], text);
                }
            }
        };
        typefaceColor.setOnItemClickListener(colorListener);
        graphicalColor.setOnItemClickListener(colorListener);
        typefaceColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // The mask drops alpha before formatting, so 0xFF336699 becomes "#336699".
                applyColor(String.format("#%06X", 0xFFFFFF & color), true);
            }
        });
        graphicalColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyColor(String.format("#%06X", 0xFFFFFF & color), false);
            }
        });
    }

    /**
     * 14 个点击由 HandleActivity_ViewBinding 转到这里
     */
    public void onClick(View view) {
        // Until the canvas exists only the back button works, since every other case dereferences
        // operateView.
        if (operateView == null && view.getId() != R.id.handle_back) {
            return;
        }
        ImageObject o;
        switch (view.getId()) {
            case R.id.handle_back:
                finish();
                break;
            case R.id.handle_keep:
                keep();
                break;
            case R.id.menu_add_word:
                // Clearing editText makes result code 1 add a new text instead of changing the
                // last edited one.
                editText = null;
                startActivityForResult(new Intent(this, AddWordActivity.class).putExtra("words", ""), 1);
                break;
            case R.id.menu_word_type:
                if (selected(true) != null) {
                    showWords(typefaceText);
                }
                break;
            case R.id.menu_word_color:
                if (selected(true) != null) {
                    showWords(typefaceColor);
                }
                break;
            case R.id.menu_word_spacing:
                o = selected(true);
                if (o != null) {
                    // Letter spacing is kept as a fraction and shown as a percent, so 0.05 shows
                    // as 5; line spacing is shown as stored, rounded.
                    setBar(typefaceSeekBar1, progress1, Math.round(((TextObject) o).getLetterSpacing() * 100));
                    setBar(typefaceSeekBar2, progress2, Math.round(((TextObject) o).getLineSpacing()));
                    showWords(typefaceSpacing);
                }
                break;
            case R.id.menu_word_transparent:
                o = selected(true);
                if (o != null) {
                    // Opacity 0..1 is shown as a percent, so 0.8 shows as 80.
                    setBar(typefaceSeekBar3, progress3, (int) Math.round(o.getOpacity() * 100));
                    showWords(typefaceTransparent);
                }
                break;
            case R.id.menu_add_graphical:
                graphicalType();
                break;
            case R.id.menu_graphical_color:
                if (selected(false) != null) {
                    showGraphical(graphicalColor);
                }
                break;
            case R.id.menu_graphical_transparent:
                o = selected(false);
                if (o != null) {
                    setBar(graphicalSeekBar, graphicalProgress, (int) Math.round(o.getOpacity() * 100));
                    showGraphical(graphicalTransparent);
                }
                break;
            case R.id.menu_no_bag:
                // The mosaic is only a placeholder: with BG_NONE buildJson writes no background
                // and keep renders a transparent one.
                setBag(BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null));
                bgKind = BG_NONE;
                bgIsVip = false;
                break;
            case R.id.menu_solid_bag:
                // Results come back in onActivityResult: code 2 for a solid colour, code 3 for a
                // background image.
                startActivityForResult(new Intent(this, ColorActivity.class).putExtra("theLable", "1"), 2);
                break;
            case R.id.menu_element_bag:
                startActivityForResult(new Intent(this, BackgroundActivity.class).putExtra("theLable", "1"), 3);
                break;
            case R.id.menu_album_bag:
                // The album path goes through the permission check, the Matisse picker (code 1000)
                // and CropActivity (code 8) before landing in bgLocal.
                checkPermission();
                break;
        }
    }

    /**
     * 建画布，再按 extras 决定的方式填充内容
     */
    private void fillContent() {
        // The canvas is fitted inside handleAdd; if the container still reports no size, the
        // screen width and a 250:430 height derived from it are used instead.
        int aw = handleAdd.getWidth();
        int ah = handleAdd.getHeight();
        if (aw <= 0 || ah <= 0) {
            aw = ScreenUtils.getScreenWidth(this);
            ah = aw * 430 / 250;
        }
        // For posters the cross-multiplied test picks the limiting side without division: a
        // 1080x1500 container gives 464400 > 375000, so height limits and the canvas becomes
        // 872x1500 after integer division.
        if (theType.equals("2")) {
            // 海报 250:430，放进容器
            if (aw * 430 <= ah * 250) {
                canvasW = aw;
                canvasH = aw * 430 / 250;
            } else {
                canvasH = ah;
                canvasW = ah * 250 / 430;
            }
        } else {
            // Logos are square, using the container's shorter side.
            canvasW = canvasH = Math.min(aw, ah);
        }
        // unit is canvas pixels per reference unit, e.g. a 900-pixel logo gives 3 and the
        // 872-pixel poster gives 3.488.
        unit = canvasW / (theType.equals("2") ? 250f : 300f);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null);
        // The mosaic placeholder is stretched to the canvas and becomes the initial background.
        operateView = new OperateView(this, PicTransformUtil.changeBitmapSize(bitmap, canvasW, canvasH));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canvasW, canvasH);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        operateView.setLayoutParams(layoutParams);
        handleAdd.addView(operateView);
        operateView.setMultiAdd(true);
        // 双击文字：修改内容
        operateView.setOnListener(new OperateView.MyListener() {
            @Override
            public void onClick(TextObject t) {
                // Remembered so result code 1 rewrites this object rather than adding another one.
                editText = t;
                startActivityForResult(new Intent(HandleActivity.this, AddWordActivity.class).putExtra("words", t.getText()), 1);
            }
        });

        Intent intent = getIntent();
        String fontId = intent.getStringExtra("fontId");
        String theText = intent.getStringExtra("theText");
        // The first matching source wins: saved work, template, solid colour, background image,
        // text, then the cut-out bitmap; with none of them the canvas stays empty.
        if ("0".equals(theLable) && theId != null) {
            // Setting logoId here makes later saves go to editLogo for this work.
            logoId = theId;
            logoDetail(true);
        } else if (theId != null) {
            logoDetail(false);
        } else if (intent.getStringExtra("theBagColor") != null) {
            setColorBag(intent.getStringExtra("theBagColor"));
        } else if (intent.getStringExtra("backgroundPath") != null || intent.getStringExtra("backgroundId") != null) {
            // The isVip flag is true for every value except "0", including a missing extra.
            loadBagImage(intent.getStringExtra("backgroundPath"), intent.getStringExtra("backgroundId"), !"0".equals(intent.getStringExtra("isVip")));
        } else if (fontId != null || theText != null) {
            // A missing or non-numeric fontId falls back to font 8.
            TextObject t = newText(theText, 1, toInt(fontId, 8));
            operateView.addItem(t);
        } else if ("3".equals(theLable) && TheApplication.getInstance().getTempLogoBitmap() != null) {
            // The cut-out is added with id 0, which uploadLocal recognises as an image to upload
            // before saving.
            addPicture(TheApplication.getInstance().getTempLogoBitmap(), 0);
        }
    }

    /**
     * 模板走 logoDetail，已保存的作品走 myLogoDetails
     */
    private void logoDetail(boolean work) {
        // Both callbacks cancel the loading dialog before anything else.
        ProgressUtils.createLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("key", getKey());
        map.put("logo_id", theId);
        // Saved works are fetched with the user's token; templates need only the key and logo_id.
        Call<ResponseBody> call = work
                ? ApiManager.getInstence().getDailyService().myLogoDetails(sp.getString("token", null), map)
                : ApiManager.getInstence().getDailyService().logoDetail(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    // A null body or unparsable JSON ends in the catch, which only prints the
                    // trace.
                    String string = response.body().string();
                    LogoDetailBean bean = new Gson().fromJson(string, LogoDetailBean.class);
                    if (bean.getCode() == 1) {
                        showDetail(bean.getData());
                    } else {
                        CustomerToast.showToast(HandleActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                CustomerToast.showToast(HandleActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * 先下载所有元素图片（显示进度），全部到齐后按列表顺序建对象，保证层次不乱
     */
    private void showDetail(LogoDetailBean.DataBean data) {
        // loadedVip is set even if the JSON below turns out to be empty.
        loadedVip = data.getIs_vip() != 0;
        // The json field is a string holding another JSON document, so it is parsed a second time.
        PostJsonBean json = new Gson().fromJson(data.getJson(), PostJsonBean.class);
        if (json == null || json.getData() == null) {
            return;
        }
        final List<PostJsonBean.DataBean> items = json.getData();
        final Bitmap[] bitmaps = new Bitmap[items.size()];
        // Maps each image id to its URL so items can look up what to download.
        Map<String, String> urls = new HashMap<>();
        if (data.getImgs() != null) {
            for (LogoDetailBean.DataBean.ImgsBean img : data.getImgs()) {
                urls.put(img.getId(), img.getUrl());
            }
        }
        // Only non-text items whose img_id has a URL are downloaded; the rest get no bitmap, so
        // buildElements skips them or, for a background, uses its colour.
        final List<Integer> waits = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAttribute() != 1 && urls.get(items.get(i).getImg_id()) != null) {
                waits.add(i);
            }
        }
        // With nothing to download the layers are built straight away without the progress dialog.
        if (waits.isEmpty()) {
            buildElements(items, bitmaps);
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setAllNum(waits.size());
        dialog.setNum(0);
        dialog.show();
        // A one-element array lets the handlers share a counter; they all run on the main looper,
        // so the increments never overlap.
        final int[] done = {0};
        for (final int i : waits) {
            PicTransformUtil.getBitMap(urls.get(items.get(i).getImg_id()), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Storing by item index keeps list order no matter which download finishes
                    // first.
                    bitmaps[i] = (Bitmap) msg.obj;
                    done[0]++;
                    dialog.setNum(done[0]);
                    // Percent completed, e.g. 3 of 4 downloads gives 75.
                    dialog.setProgres(done[0] * 100 / waits.size());
                    // Layers are built only once the last download has reported.
                    if (done[0] == waits.size()) {
                        dialog.dismiss();
                        buildElements(items, bitmaps);
                    }
                }
            });
        }
    }

    /**
     * attribute 1 文字，2 图片，3 背景（图片或纯色）；center "x,y"、size "w,h" 为参考画布像素
     */
    private void buildElements(List<PostJsonBean.DataBean> items, Bitmap[] bitmaps) {
        // Each item is converted to canvas pixels through pair and unit; items that cannot be
        // built are skipped, so beanMap holds only objects that reached the canvas.
        for (int i = 0; i < items.size(); i++) {
            PostJsonBean.DataBean d = items.get(i);
            float[] size = pair(d.getSize(), unit);
            float[] center = pair(d.getCenter(), unit);
            ImageObject o;
            // The background is not a layer: it becomes the canvas background, an image if its
            // bitmap arrived, otherwise its colour, otherwise nothing.
            if (d.getAttribute() == 3) {
                bgBean = d;
                if (bitmaps[i] != null) {
                    setBag(bitmaps[i]);
                    bgKind = BG_IMAGE;
                    bgId = d.getImg_id();
                } else if (!TextUtils.isEmpty(d.getColor())) {
                    setColorBag(d.getColor());
                }
                continue;
            } else if (d.getAttribute() == 1) {
                // Direction 2 is kept and any other value becomes 1.
                TextObject t = newText(d.getWord(), d.getDirection() == 2 ? 2 : 1, d.getWordtype());
                if (t == null) {
                    continue;
                }
                // Saved size is in reference units, so 20 at unit 3 gives 60 pixels; zero or less
                // keeps the 30-unit size newText set.
                if (d.getWord_size() > 0) {
                    t.setTextSize(Math.round(d.getWord_size() * unit));
                }
                t.setLetterSpacing(num(d.getSpacing(), 0));
                if (!TextUtils.isEmpty(d.getColor())) {
                    t.setColor(d.getColor());
                }
                t.commit();
                // Scales the rendered text so its width matches the saved width, e.g. a saved 150
                // at unit 3 is 450 pixels and a 300-pixel text bitmap gets scale 1.5.
                if (size != null && size[0] > 0) {
                    t.setScale(size[0] / t.getSrcBm().getWidth());
                }
                o = t;
            } else {
                Bitmap bmp = bitmaps[i];
                if (bmp == null) {
                    continue;
                }
                // The saved size is used only when both sides are positive; otherwise the bitmap's
                // own size is used.
                boolean hasSize = size != null && size[0] > 0 && size[1] > 0;
                // A non-numeric img_id becomes 0, which uploadLocal later treats as a local image
                // to upload.
                o = operateUtils.getImageObject(bmp, operateView, 5, 0, 0, hasSize ? Math.round(size[0]) : bmp.getWidth(),
                        hasSize ? Math.round(size[1]) : bmp.getHeight(), toInt(d.getImg_id(), 0), 2);
                o.setColor(d.getColor() == null ? "" : d.getColor());
            }
            // A missing center leaves the default position; a missing angle or opacity gives 0 or
            // 1.
            if (center != null) {
                o.setPoint(new PointF(center[0], center[1]));
            }
            o.setRotation(num(d.getAngle(), 0));
            o.setOpacity(num(d.getOpacity(), 1));
            operateView.addItem(o);
            // The item's bean is remembered so buildJson writes back the fields this class never
            // sets.
            beanMap.put(o, d);
        }
        // Loading leaves nothing selected.
        operateView.setSelected(null);
        operateView.invalidate();
    }

    /**
     * 新文字对象（黑色，字号为参考画布的 30，随画布缩放），null/空文字返回 null
     */
    private TextObject newText(String text, int direction, int fontId) {
        // Typeface and fontId are set together, so when getTypeface falls back to another font the
        // requested id is still what gets saved.
        TextObject t = operateUtils.getTextObject(text, operateView, 5, 0, 0);
        if (t != null) {
            t.setTextSize(Math.round(30 * unit));
            t.setDirection(direction);
            t.setTypeface(getTypeface(fontId));
            t.setFontId(fontId);
            t.commit();
        }
        return t;
    }

    /**
     * 图片居中加入，超出画布时按比例缩小
     */
    private void addPicture(Bitmap bmp, int id) {
        // The scale never exceeds 1: a 1800x1200 image on a 900x900 canvas gets min(1, 0.5, 0.75)
        // = 0.5 and becomes 900x600.
        float s = Math.min(1f, Math.min((float) canvasW / bmp.getWidth(), (float) canvasH / bmp.getHeight()));
        // id 0 marks the image for upload on save; graphics from sendValue carry their server id
        // instead.
        ImageObject o = operateUtils.getImageObject(bmp, operateView, 5, 0, 0, Math.round(bmp.getWidth() * s),
                Math.round(bmp.getHeight() * s), id, 2);
        o.setRotation(0);
        o.setColor("");
        o.setOpacity(1);
        o.setIsVip(0);
        operateView.addItem(o);
    }

    @Override
    public void sendValue(String msg, String uri) {
        // Called by the graphic picker with the graphic id as text and its image URI; the dialog
        // closes first, then the image is downloaded and added centred.
        if (graphicalTypeDialog != null) {
            graphicalTypeDialog.dismiss();
        }
        // A non-numeric id becomes 0, the same marker used for local images.
        final int id = toInt(msg, 0);
        PicTransformUtil.getBitMap(uri, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                addPicture((Bitmap) msg.obj, id);
            }
        });
    }

    /**
     * 图形类别，每次新建弹窗
     */
    private void graphicalType() {
        // Each successful call builds a fresh GraphicalTypeDialog from the category list and keeps
        // it for sendValue to dismiss.
        ProgressUtils.createLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("key", getKey());
        ApiManager.getInstence().getDailyService().txTypeList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    GraphicalTypeBean bean = new Gson().fromJson(string, GraphicalTypeBean.class);
                    if (bean.getCode() == 1) {
                        graphicalTypeDialog = new GraphicalTypeDialog(HandleActivity.this, bean);
                        graphicalTypeDialog.show(getSupportFragmentManager(), "graphical");
                    } else {
                        CustomerToast.showToast(HandleActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtils.cancelLoadingDialog();
                CustomerToast.showToast(HandleActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * 字体列表，只加载一次
     */
    private void getAllWords() {
        Map<String, String> map = new HashMap<>();
        // The font list request carries no key.
        ApiManager.getInstence().getDailyService().downloadWord(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    WordTypeBean wordTypeBean = new Gson().fromJson(string, WordTypeBean.class);
                    if (wordTypeBean.getCode() == 1) {
                        // Entries are appended, and initData is the only caller, so the list is
                        // filled once.
                        wordType.addAll(wordTypeBean.getData());
                        textTypeAdapter.notifyDataSetChanged();
                    } else {
                        CustomerToast.showToast(HandleActivity.this, wordTypeBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomerToast.showToast(HandleActivity.this, "服务器无响应");
            }
        });
    }

    private boolean fontReady(int id) {
        // Ready means built in (listed by the adapter) or already unpacked as <id>.ttf in the font
        // directory.
        return textTypeAdapter.contain(String.valueOf(id)) || FileUtils.fileIsExists(TEXT_TYPE_PATH + id + ".ttf");
    }

    /**
     * 内置字体读 assets，已下载的读文件（id 6 除外），否则用 fonts/8.ttf
     */
    private Typeface getTypeface(int id) {
        // Built-in fonts take priority over downloaded files; any failure while creating a
        // typeface returns Typeface.DEFAULT.
        try {
            String path = TEXT_TYPE_PATH + id + ".ttf";
            if (textTypeAdapter.contain(String.valueOf(id))) {
                return Typeface.createFromAsset(getAssets(), "fonts/" + id + ".ttf");
            } else if (id != 6 && FileUtils.fileIsExists(path)) {
                return Typeface.createFromFile(path);
            }
            return Typeface.createFromAsset(getAssets(), "fonts/8.ttf");
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * what 0 进度，what 1 下载结束后解压
     */
    private Handler downHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so the OkHttp callbacks post here instead of touching views
            // themselves.
            super.handleMessage(msg);
            if (msg.what == 0) {
                textDownloadView.setProgress(msg.getData().getInt("theProgress"));
            } else if (msg.what == 1) {
                // This theId is the font id from the message, not the activity field of the same
                // name.
                int theId = msg.getData().getInt("theId");
                textDownloadView.setVisibility(View.GONE);
                try {
                    // Unpacks <id>.ttf from <id>.zip into the font directory; errors are only
                    // printed and the list is refreshed either way so its download marks update.
                    ZipUtils.unzip(TEXT_TYPE_PATH + theId + ".zip", TEXT_TYPE_PATH, theId + ".ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textTypeAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 同 WordActivity.downloadFile：下载 zip 到 textTypePath/<id>.zip
     */
    private void downloadFile(String urlStr, final int theId) {
        // The bar is reset and shown here and hidden again by the what 1 message.
        textDownloadView.setProgress(0);
        textDownloadView.setVisibility(View.VISIBLE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        Request request = new Request.Builder().url(urlStr).build();
        builder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failed request also sends what 1, which hides the bar and attempts the unzip.
                sendDownMessage(1, "theId", theId);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                // The body is copied in 4 KB chunks, each followed by a progress message.
                byte[] buf = new byte[1024 * 4];
                int len;
                long sum = 0;
                try {
                    String savePath = Tools.isExistDir_html(TEXT_TYPE_PATH);
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(new File(savePath, theId + ".zip"));
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength, e.g. 2048 of 8192 bytes gives 25.
                        sendDownMessage(0, "theProgress", (int) ((sum * 1.0f / total) * 100));
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
                // Sent after both streams are closed, so the unzip reads the finished file.
                sendDownMessage(1, "theId", theId);
            }
        });
    }

    private void sendDownMessage(int what, String name, int value) {
        // Packs one int under the given key; downHandler reads "theProgress" for what 0 and
        // "theId" for what 1.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt(name, value);
        message.setData(bundle);
        message.what = what;
        downHandler.sendMessage(message);
    }

    /**
     * 当前选中的文字(text=true)或图形，类型不对时提示并返回 null
     */
    private ImageObject selected(boolean text) {
        ImageObject o = operateView == null ? null : operateView.getSelected();
        // A selected object of the other type counts as no selection and gets the same toast.
        if (o == null || o.isTextObject() != text) {
            CustomerToast.showToast(this, text ? "请先选中文字" : "请先选中图形");
            return null;
        }
        return o;
    }

    private void applyColor(String color, boolean text) {
        ImageObject o = selected(text);
        // Text must be committed after the colour changes; graphics only need the redraw.
        if (o != null) {
            o.setColor(color);
            if (text) {
                ((TextObject) o).commit();
            }
            operateView.invalidate();
        }
    }

    private void showWords(View child) {
        // Exactly one of the four text panel children stays visible, and the picker is always
        // closed on entry.
        typefaceText.setVisibility(child == typefaceText ? View.VISIBLE : View.GONE);
        typefaceColor.setVisibility(child == typefaceColor ? View.VISIBLE : View.GONE);
        typefaceSpacing.setVisibility(child == typefaceSpacing ? View.VISIBLE : View.GONE);
        typefaceTransparent.setVisibility(child == typefaceTransparent ? View.VISIBLE : View.GONE);
        typefaceColorPicker.setVisibility(View.GONE);
        handleMenuShow.setVisibility(View.GONE);
        handleWordsShow.setVisibility(View.VISIBLE);
    }

    private void showGraphical(View child) {
        // Same switch for the graphic panel, with its two children.
        graphicalColor.setVisibility(child == graphicalColor ? View.VISIBLE : View.GONE);
        graphicalTransparent.setVisibility(child == graphicalTransparent ? View.VISIBLE : View.GONE);
        graphicalColorPicker.setVisibility(View.GONE);
        handleMenuShow.setVisibility(View.GONE);
        handleGraphicalShow.setVisibility(View.VISIBLE);
    }

    private void setBar(SeekBar bar, TextView label, int progress) {
        // Setting progress from code reaches seekListener with fromUser false, which only updates
        // the label, so opening a panel never edits the object.
        bar.setProgress(progress);
        label.setText(String.valueOf(progress));
    }

    /**
     * 1 字间距(em/100)，2 行间距(px)，3 和图形的为透明度(%)
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Any bar other than the three text bars is treated as the graphic opacity bar.
            int id = seekBar.getId();
            TextView label = id == R.id.typeface_seekBar1 ? progress1 : id == R.id.typeface_seekBar2 ? progress2
                    : id == R.id.typeface_seekBar3 ? progress3 : graphicalProgress;
            label.setText(String.valueOf(progress));
            if (!fromUser) {
                return;
            }
            // The graphic bar needs a selected graphic, the other bars a selected text.
            ImageObject o = selected(id != R.id.graphical_seekBar);
            if (o == null) {
                return;
            }
            // Progress 5 on bar 1 gives letter spacing 0.05, and 80 on an opacity bar gives 0.8.
            if (id == R.id.typeface_seekBar1) {
                ((TextObject) o).setLetterSpacing(progress / 100f);
            } else if (id == R.id.typeface_seekBar2) {
                ((TextObject) o).setLineSpacing(progress);
            } else {
                o.setOpacity(progress / 100.0);
            }
            if (o.isTextObject()) {
                ((TextObject) o).commit();
            }
            operateView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * 图层列表：PopupWindow 里的 DragListView，直接操作画布的对象列表（0 在最下层）
     */
    private void showLayers() {
        // Without a canvas the checkbox is unchecked again instead of showing an empty list.
        if (operateView == null) {
            handleLayer.setChecked(false);
            return;
        }
        if (layerPopup == null) {
            DragListView dragList = new DragListView(this);
            // The adapter works on the canvas's own object list, so reordering rows changes
            // drawing order directly.
            elementAdapter = new ElementListAdapter(operateView.getImgLists(), this);
            dragList.setAdapter(elementAdapter);
            dragList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectLayer(position);
                }
            });
            dragList.setDragCallBack(new DragCallBack() {
                @Override
                public void setCurProfile(int curProfile) {
                    // After a drag the moved row's new position becomes the selection.
                    selectLayer(curProfile);
                }
            });
            // 80 dp wide and focusable, so it takes touches and closes on an outside tap.
            layerPopup = new PopupWindow(dragList, UnitUtil.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            layerPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            layerPopup.setOutsideTouchable(true);
            layerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    handleLayer.setChecked(false);
                }
            });
        }
        // 对象可能已在画布上删除，每次显示都刷新
        elementAdapter.setDefSelect(Math.max(0, operateView.getImgLists().indexOf(operateView.getSelected())));
        layerPopup.showAsDropDown(handleLayer);
    }

    private void selectLayer(int position) {
        List<ImageObject> list = operateView.getImgLists();
        // Positions outside the current list are ignored, since rows may refer to objects removed
        // from the canvas.
        if (position >= 0 && position < list.size()) {
            operateView.setSelected(list.get(position));
            elementAdapter.setDefSelect(position);
            operateView.invalidate();
        }
    }

    /**
     * 背景图拉伸到画布大小，返回拉伸后的图
     */
    private Bitmap setBag(Bitmap bitmap) {
        // Stretches without keeping the aspect ratio; the returned bitmap is what result 8 keeps
        // as bgLocal for upload.
        Bitmap newBitmap = PicTransformUtil.changeBitmapSize(bitmap, canvasW, canvasH);
        operateView.setBgBmp(newBitmap);
        operateView.changeBag();
        operateView.invalidate();
        return newBitmap;
    }

    private void setColorBag(String color) {
        // An unparsable colour string makes Color.parseColor throw before any state changes; on
        // success the state switches to BG_COLOR.
        Bitmap bitmap = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(color));
        operateView.setBgBmp(bitmap);
        operateView.changeBag();
        operateView.invalidate();
        bgKind = BG_COLOR;
        bgColor = color;
        bgIsVip = false;
    }

    private void loadBagImage(String path, final String id, final boolean isVip) {
        // Only a path can be shown; an id alone leaves the background unchanged.
        if (path == null) {
            return;
        }
        PicTransformUtil.getBitMap(path, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // bgKind and its fields change only once the bitmap has arrived.
                setBag((Bitmap) msg.obj);
                bgKind = BG_IMAGE;
                bgId = id;
                bgIsVip = isVip;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results arriving before the canvas exists are dropped.
        if (resultCode != RESULT_OK || operateView == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                String words = data.getStringExtra("words");
                int direction = data.getIntExtra("direction", 1);
                // Editing keeps the object's font and style and changes only text and direction; a
                // new text uses font 8.
                if (editText != null) {
                    editText.setText(words);
                    editText.setDirection(direction);
                    editText.commit();
                    operateView.invalidate();
                    editText = null;
                } else {
                    operateView.addItem(newText(words, direction, 8));
                }
                break;
            case 2:
                setColorBag(data.getStringExtra("backgroundColor"));
                break;
            case 3:
                loadBagImage(data.getStringExtra("backgroundPath"), data.getStringExtra("backgroundId"), !"0".equals(data.getStringExtra("isVip")));
                break;
            case 1000:
                Intent cropIntent = new Intent(this, CropActivity.class);
                // The picker allows one image, so the first path is the only one.
                cropIntent.putExtra("picPath", Matisse.obtainPathResult(data).get(0));
                startActivityForResult(cropIntent, 8);
                break;
            case 8:
                // 裁剪结果放在 TheApplication 里
                bgLocal = setBag(TheApplication.getInstance().getTempBitmap());
                // The cropped bitmap waits in bgLocal until uploadLocal sends it during the next
                // save.
                bgKind = BG_LOCAL;
                bgIsVip = false;
                break;
        }
    }

    /**
     * 保存：渲染（无背景时用透明背景），上传本地图片，再 logoKeep / editLogo
     */
    private void keep() {
        if (keeping) {
            return;
        }
        String token = sp.getString("token", null);
        // Without a token the user is sent to log in and keeping stays false, so save can be
        // tapped again afterwards.
        if (token == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        keeping = true;
        // With no background the render uses the transparent bitmap, and the mosaic is put back
        // only after drawing, so this order keeps the mosaic out of the saved image.
        if (bgKind == BG_NONE) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.transparent_background, null);
            operateView.setBgBmp(PicTransformUtil.changeBitmapSize(bitmap, canvasW, canvasH));
            operateView.changeBag();
        }
        operateView.save();
        Bitmap bmp = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        // The canvas is drawn into a bitmap of exactly canvasW x canvasH.
        operateView.draw(new Canvas(bmp));
        if (bgKind == BG_NONE) {
            setBag(BitmapFactory.decodeResource(getResources(), R.mipmap.mosaic_background, null));
        }
        keepDialog2 = new KeepDialog2(this);
        keepDialog2.setCanceledOnTouchOutside(false);
        keepDialog2.show();
        // The render is carried through every upload step to keepLogo.
        uploadLocal(token, bmp);
    }

    /**
     * 本地图片（抠图结果 id 0、相册背景）逐个用 uploadMaterial 上传换取 img_id，全部完成后保存
     */
    private void uploadLocal(final String token, final Bitmap render) {
        Bitmap local = null;
        ImageObject object = null;
        // One local image is handled per call: the album background first, otherwise the first
        // non-text object with id 0.
        if (bgKind == BG_LOCAL && bgLocal != null) {
            local = bgLocal;
        } else {
            for (ImageObject o : operateView.getImgLists()) {
                if (!o.isTextObject() && o.getId() == 0) {
                    object = o;
                    local = o.getSrcBm();
                    break;
                }
            }
        }
        // With nothing left to upload the chain ends in keepLogo.
        if (local == null) {
            keepLogo(token, render);
            return;
        }
        final ImageObject target = object;
        ApiManager.getInstence().getDailyService().uploadMaterial(token, filePart("file", local)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    KeepBean bean = new Gson().fromJson(string, KeepBean.class);
                    if (bean.getCode() == 1 && bean.getData() != null) {
                        // A null target means the background was uploaded, so it becomes a server
                        // image; otherwise the object takes the new id and is no longer picked.
                        if (target == null) {
                            bgKind = BG_IMAGE;
                            bgId = String.valueOf(bean.getData().getId());
                            bgLocal = null;
                        } else {
                            target.setId(bean.getData().getId());
                        }
                        // Recurses until no local image remains, e.g. an album background plus a
                        // cut-out gives two uploads and then the save.
                        uploadLocal(token, render);
                    } else {
                        keepFail(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    keepFail("保存失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                keepFail("服务器无响应");
            }
        });
    }

    private void keepLogo(String token, final Bitmap render) {
        // The VIP state is computed once and used both for is_vip and for the preview extra.
        final boolean free = !usesVip();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("key", textBody(getKey()));
        map.put("type", textBody(theType));
        map.put("is_vip", textBody(free ? "0" : "1"));
        map.put("json", textBody(new Gson().toJson(buildJson())));
        // With logo_id the save edits that work through editLogo; without it logoKeep creates a
        // new one.
        if (logoId != null) {
            map.put("logo_id", textBody(logoId));
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The rendered canvas is sent as the "image" part.
        parts.add(filePart("image", render));
        Call<ResponseBody> call = logoId != null
                ? ApiManager.getInstence().getDailyService().editLogo(token, map, parts)
                : ApiManager.getInstence().getDailyService().logoKeep(token, map, parts);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    KeepBean bean = new Gson().fromJson(string, KeepBean.class);
                    if (bean.getCode() == 1) {
                        // 之后的保存修改这个作品
                        if (bean.getData() != null && bean.getData().getId() > 0) {
                            logoId = String.valueOf(bean.getData().getId());
                        }
                        // keeping is cleared and the progress dialog closed before the success
                        // dialog appears.
                        keeping = false;
                        keepDialog2.dismiss();
                        keepDialog(render, free);
                    } else {
                        keepFail(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    keepFail("保存失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                keepFail("服务器无响应");
            }
        });
    }

    private void keepFail(String msg) {
        // Every failure path comes here, so the next save tap is accepted again.
        keeping = false;
        keepDialog2.dismiss();
        CustomerToast.showToast(this, msg);
    }

    private RequestBody textBody(String value) {
        // Plain-text parts for the multipart fields of keepLogo.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 图片存成 PNG 文件作为 multipart 的一部分
     */
    private MultipartBody.Part filePart(String name, Bitmap bitmap) {
        File file = PicTransformUtil.getFile(bitmap);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }

    /**
     * 是否用到 VIP 元素、字体或背景
     */
    private boolean usesVip() {
        // VIP if the loaded work was, the background is, any object is flagged, or any text uses a
        // font that wordType marks VIP; a text in a VIP font counts even when the object itself is
        // not flagged.
        boolean vip = loadedVip || bgIsVip;
        for (ImageObject o : operateView.getImgLists()) {
            vip |= o.getIsVip() != 0;
            if (o.isTextObject()) {
                for (WordTypeBean.DataBean w : wordType) {
                    vip |= w.getId() == ((TextObject) o).getFontId() && w.getIs_vip() != 0;
                }
            }
        }
        return vip;
    }

    /**
     * 背景（有时）在 0 位，其后按层次顺序的各对象
     */
    private PostJsonBean buildJson() {
        List<PostJsonBean.DataBean> list = new ArrayList<>();
        // With BG_NONE no background entry is written at all.
        if (bgKind != BG_NONE) {
            PostJsonBean.DataBean b = bgBean != null ? bgBean : newBean();
            b.setAttribute(3);
            b.setImg_id(bgKind == BG_IMAGE ? bgId : "");
            b.setColor(bgKind == BG_COLOR ? bgColor : "");
            // The background covers the whole canvas; an 872x1500 poster at unit 3.488 gives
            // center "125,215" and size "250,430".
            b.setPosition("0,0");
            b.setCenter(xy(canvasW / 2f, canvasH / 2f));
            b.setSize(xy(canvasW, canvasH));
            b.setAngle("0");
            b.setOpacity("1");
            list.add(b);
        }
        // Objects are written in canvas list order, which is layer order.
        for (ImageObject o : operateView.getImgLists()) {
            PostJsonBean.DataBean d = beanMap.get(o);
            // Objects added in this session get a fresh default bean, stored so later saves update
            // the same bean.
            if (d == null) {
                d = newBean();
                beanMap.put(o, d);
            }
            PointF p = o.getPoint();
            // Position is the top-left corner: center minus half the width and height.
            d.setPosition(xy(p.x - o.getWidth() / 2f, p.y - o.getHeight() / 2f));
            d.setCenter(xy(p.x, p.y));
            d.setSize(xy(o.getWidth(), o.getHeight()));
            d.setAngle(String.valueOf(o.getRotation()));
            d.setColor(o.getColor() == null ? "" : o.getColor());
            d.setOpacity(String.valueOf(o.getOpacity()));
            if (o.isTextObject()) {
                TextObject t = (TextObject) o;
                d.setAttribute(1);
                d.setWord(t.getText());
                // Text size goes back to reference units, e.g. 90 pixels at unit 3 gives 30.
                d.setWord_size(Math.round(t.getTextSize() / unit));
                d.setDirection(t.getDirection());
                d.setWordtype(t.getFontId());
                d.setSpacing(String.valueOf(t.getLetterSpacing()));
            } else {
                d.setAttribute(2);
                // After uploadLocal, local images carry their uploaded ids here.
                d.setImg_id(String.valueOf(o.getId()));
            }
            list.add(d);
        }
        PostJsonBean bean = new PostJsonBean();
        bean.setData(list);
        return bean;
    }

    private PostJsonBean.DataBean newBean() {
        // Defaults for the fields that buildJson does not set for every kind of entry.
        PostJsonBean.DataBean d = new PostJsonBean.DataBean();
        d.setImg_id("");
        d.setWord("");
        d.setSpacing("0");
        d.setLanguage("");
        d.setWl_img_id("");
        return d;
    }

    /**
     * 保存成功弹窗，确认后去预览（logo 或海报），编辑页保留
     */
    private void keepDialog(final Bitmap bmp, final boolean free) {
        final KeepDialog myDialog = new KeepDialog(this);
        // Shown at 70% of the display width.
        sizeDialog(myDialog, 0.7);
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // The render goes to the preview through TheApplication rather than the intent.
                TheApplication.getInstance().setTempBitmap(bmp);
                // Posters preview in PosterPreviewActivity and logos in PreviewActivity; this
                // screen stays on the back stack.
                Intent intent = new Intent(HandleActivity.this, theType.equals("2") ? PosterPreviewActivity.class : PreviewActivity.class);
                // The "isVip" extra carries the free flag computed in keepLogo.
                intent.putExtra("isVip", free);
                startActivity(intent);
            }
        });
    }

    private void sizeDialog(Dialog myDialog, double scale) {
        // The dialog is shown first and its window then styled; scale 0.7 on a 1080-pixel display
        // gives a width of 756.
        myDialog.show();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * scale);
        myDialog.getWindow().setAttributes(params);
    }

    /**
     * 检查动态权限，缺少时先弹窗说明
     */
    private void checkPermission() {
        PackageManager pm = getPackageManager();
        // All three permissions must be granted for the app's own package to skip the explanation
        // dialog.
        boolean granted = true;
        for (String p : new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}) {
            granted &= PackageManager.PERMISSION_GRANTED == pm.checkPermission(p, "com.dalteren.design");
        }
        if (granted) {
            initPermission();
            return;
        }
        final TipsDialog5 myDialog = new TipsDialog5(this);
        sizeDialog(myDialog, 0.8);
        myDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Confirm requests the permissions; cancel only closes the dialog.
        myDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPermission();
                myDialog.dismiss();
            }
        });
    }

    private void initPermission() {
        // Request code 100 is what the listener checks before opening the picker.
        AndPermission.with(this)
                .requestCode(100)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .send();
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Opens the Matisse picker for one image with camera capture; its result arrives as
            // request code 1000.
            if (requestCode == 100) {
                //调用系统相册
                Matisse.from(HandleActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "DesignPhotoPicker"))
                        .countable(true)
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .theme(R.style.Matisse_Dracula)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MyGlideEngine())
                        .forResult(1000);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only permissions denied for good lead to the settings dialog; other denials do
            // nothing.
            if (AndPermission.hasAlwaysDeniedPermission(HandleActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(HandleActivity.this, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to AndPermission, which then calls listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private String getKey() {
        // The key is the double MD5 of the current Unix time in seconds plus Constants.NONCESTR,
        // so it is computed fresh for each request.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return MD5Util.encrypt(MD5Util.encrypt(timestamp + Constants.NONCESTR));
    }

    /**
     * 画布像素 → json 的 "x,y"
     */
    private String xy(float x, float y) {
        // Inverse of pair, rounded: 450 pixels at unit 3 becomes 150.
        return Math.round(x / unit) + "," + Math.round(y / unit);
    }

    /**
     * json 的 "x,y" → 画布像素
     */
    private static float[] pair(String s, float unit) {
        // "150, 60" at unit 3 gives [450, 180]; null, a missing second value or a non-number gives
        // null.
        try {
            String[] p = s.split(",");
            return new float[]{Float.parseFloat(p[0].trim()) * unit, Float.parseFloat(p[1].trim()) * unit};
        } catch (Exception e) {
            return null;
        }
    }

    private static float num(String s, float def) {
        try {
            // Null, blank or non-numeric text gives def.
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static int toInt(String s, int def) {
        try {
            // Same rule for integers: "12" gives 12, null or non-numeric text gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
