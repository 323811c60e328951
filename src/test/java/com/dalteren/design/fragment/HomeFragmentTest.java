package com.dalteren.design.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.design.activity.LogoActivity;
import com.dalteren.design.activity.PosterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView categories = main.findViewById(R.id.home_pic_lv);
        TestHost.waitFor("the home lists", new Callable<Boolean>() {
            public Boolean call() {
                return categories.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void posterAndLogoOpenTheEditorWithTheirIds() throws Exception {
        RecyclerView posters = main.findViewById(R.id.home_poster_rv);
        posters.measure(0, 0);
        posters.layout(0, 0, 1000, 400);
        posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster_list_iv).performClick();
        Intent poster = shadowOf(main).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("2", poster.getStringExtra("theType"));
        assertEquals("5", poster.getStringExtra("theId"));

        ListView categories = main.findViewById(R.id.home_pic_lv);
        View row = categories.getAdapter().getView(1, null, categories);
        TestHost.word(row, "科技");
        TestHost.word(row, "更多").performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("thePosition", -1));
    }

    @Test
    public void morePostersOpensPosterActivity() {
        main.findViewById(R.id.home_more_poster).performClick();
        assertEquals(PosterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
