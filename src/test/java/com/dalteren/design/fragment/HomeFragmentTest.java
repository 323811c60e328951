/*
 * Drives the home screen against the stub server. Once the category ListView has its two rows, it
 * taps the first poster, the first logo of the second category row and the "more posters" button,
 * and checks the intent each tap starts. Poster and logo both open HandleActivity and are told
 * apart by the theType and theId extras, while the button opens PosterActivity.
 */
package com.dalteren.design.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalteren.design.MainActivity;
import com.dalteren.design.R;
import com.dalteren.design.TestHost;
import com.dalteren.design.activity.HandleActivity;
import com.dalteren.design.activity.PosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** A poster and a logo of a category row open the editor on them; "more posters" opens PosterActivity. (A row's "more": LogoActivityTest.) */
    @Test
    public void posterAndLogoOpenTheEditorAndMorePostersOpensPosterActivity() throws Exception {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView categories = main.findViewById(R.id.home_pic_lv);
        // The lists fill from the server asynchronously, so the test waits until the adapter
        // reports exactly two categories before tapping anything.
        TestHost.waitFor("the home lists", new Callable<Boolean>() {
            public Boolean call() {
                return categories.getAdapter().getCount() == 2;
            }
        });
        tap(main.findViewById(R.id.home_poster_rv), R.id.poster_list_iv);
        Intent poster = shadowOf(main).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), poster.getComponent().getClassName());
        // The first poster carries type "2" and id "5", while the logo below carries type "1" and
        // id "3".
        assertEquals("2", poster.getStringExtra("theType"));
        assertEquals("5", poster.getStringExtra("theId"));

        // getView with a null convertView builds a fresh row view for position 1, and the nested
        // strip inside it is what gets tapped.
        View row = categories.getAdapter().getView(1, null, categories);
        // The word "科技" is looked up in this row before its logo is tapped, tying the row to that
        // category.
        TestHost.word(row, "科技");
        tap(row.findViewById(R.id.home_list_rv), R.id.materia_list_iv);
        Intent logo = shadowOf(main).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), logo.getComponent().getClassName());
        assertEquals("1", logo.getStringExtra("theType"));
        assertEquals("3", logo.getStringExtra("theId"));

        main.findViewById(R.id.home_more_poster).performClick();
        assertEquals(PosterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lays the strip out and taps the picture of its first item. */
    private static void tap(RecyclerView strip, int picture) {
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the strip 1000 by 400
        // pixels. Without a layout pass, findViewHolderForAdapterPosition(0) has no holder to
        // return.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 400);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(picture).performClick();
    }
}
