/*
 * Hosts a three-tab screen in which a radio group picks which of three fragments is visible in one
 * container. Each fragment is created on first selection and is then hidden or shown, never
 * replaced. On start the screen also asks the server whether an update exists. The back key exits
 * only when pressed twice within two seconds. The tags "0", "1" and "2" used when adding fragments
 * must match the tags looked up in initView, or fragments restored by the system would be added a
 * second time.
 */
package com.dalteren.design;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dalteren.design.basics.BaseActivity;
import com.dalteren.design.beans.VersionBean;
import com.dalteren.design.fragment.HomeFragment;
import com.dalteren.design.fragment.MineFragment;
import com.dalteren.design.fragment.WorksFragment;
import com.dalteren.design.networkconfig.ApiManager;
import com.dalteren.design.utils.APKVersionCodeUtils;
import com.dalteren.design.utils.UpdateUtil;
import com.dalteren.design.utils.UtilsStyle;
import com.dalteren.design.views.CustomerToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Static handle to the most recent instance, assigned in initView and cleared when that one is
     * destroyed.
     */
    public static Activity mainActivity;
    @BindView(R.id.main_radioGroup)
    RadioGroup mainRadioGroup;

    /**
     * Each fragment field is null until its tab is first shown or it is found by tag;
     * hideFragments and showFragment treat null as "not yet added".
     */
    private HomeFragment homeFragment;
    private WorksFragment worksFragment;
    private MineFragment mineFragment;

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        UtilsStyle.statusBarLightMode(this);
        mainActivity = this;
        // 重建时系统已恢复各页，按标签找回，不再另加
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("0");
        worksFragment = (WorksFragment) getSupportFragmentManager().findFragmentByTag("1");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("2");
        // The listener is attached only after this check, so checking home here fires no
        // onCheckedChanged; showFragment(0) is called directly instead, giving a single
        // transaction.
        mainRadioGroup.check(R.id.main_home);
        showFragment(0);
        mainRadioGroup.setOnCheckedChangeListener(this);
        getVersion();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to indexes as home 0, works 1, mine 2; ids not listed are ignored.
        switch (checkedId) {
            case R.id.main_home:
                showFragment(0);
                break;
            case R.id.main_mine:
                showFragment(2);
                break;
            case R.id.main_works:
                showFragment(1);
                break;
        }
    }

    /**
     * Every added fragment is hidden first, then the chosen one is shown, or created and added
     * under its index as tag if its field is null. Example: index 1 with works never shown hides
     * home, adds a new WorksFragment tagged "1" and commits. An index outside 0 to 2 leaves all of
     * them hidden.
     */
    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        switch (index) {
            case 0:
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.main_frameLayout, homeFragment, "0");
                }
                break;
            case 1:
                if (worksFragment != null) {
                    ft.show(worksFragment);
                } else {
                    worksFragment = new WorksFragment();
                    ft.add(R.id.main_frameLayout, worksFragment, "1");
                }
                break;
            case 2:
                if (mineFragment != null) {
                    ft.show(mineFragment);
                } else {
                    mineFragment = new MineFragment();
                    ft.add(R.id.main_frameLayout, mineFragment, "2");
                }
                break;
        }
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that set the static field clears it, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (worksFragment != null) {
            ft.hide(worksFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    /**
     * Time in ms of the last back press that showed the hint; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            // Example: presses at 10000 and 11500 are 1500 ms apart, so the second one exits. A
            // press at 13000 would be 3000 ms later, show the hint again and restart the window.
            if (secondTime - firstTime > 2000) {
                CustomerToast.showToast(this, "再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        // Other keys, and back events not taken above, go to the default handler.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends the installed version name with a fixed app name and type. A response with code 1 and
     * is_update 1 builds an UpdateUtil with false as its last argument, while AboutActivity passes
     * true. Any other code shows the server message. Any exception, including a null body, is only
     * logged, so a bad reply is silent here, while a network failure shows a toast.
     */
    private void getVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("appname", "搞定设计");
        map.put("type", "1");
        map.put("ver_nod", APKVersionCodeUtils.getVerName(this));
        ApiManager.getInstence().getDailyService().getVersion(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    VersionBean versionBean = new Gson().fromJson(string, VersionBean.class);
                    if (versionBean.getCode() == 1) {
                        if (versionBean.getData().getIs_update() == 1) {
                            new UpdateUtil(MainActivity.this, versionBean.getData().getUrl(), versionBean.getData().getVer_no(), false);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, versionBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(MainActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
