/*
 * Shows a fixed-height dialog with a scrollable tab strip and a pager, holding one page per entry
 * of a GraphicalTypeBean. The two-argument constructor serialises the bean to JSON, and onCreate
 * reads it back and takes the activity as context. onCreateView then builds the pages and titles,
 * onStart sizes the window using that context, and onDestroyView releases the bindings made in
 * onCreateView.
 */
package com.dalteren.design.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalteren.design.R;
import com.dalteren.design.adapter.TabPageAdapter;
import com.dalteren.design.beans.GraphicalTypeBean;
import com.dalteren.design.fragment.GraphicalFragment;
import com.dalteren.design.utils.ScreenUtils;
import com.dalteren.design.utils.TabLayoutUtil;
import com.dalteren.design.utils.UnitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The bean given to the constructor is kept in the arguments as JSON, and the context is the host
 * activity, so the system can recreate this dialog through its no-argument constructor.
 */
public class GraphicalTypeDialog extends DialogFragment{
    @BindView(R.id.graphical_type_close)
    ImageView graphicalTypeClose;
    @BindView(R.id.graphical_type_tl)
    TabLayout graphicalTypeTl;
    @BindView(R.id.graphical_type_vp)
    ViewPager graphicalTypeVp;
    private List<Fragment> fragments = new ArrayList();
    private List<String> titles = new ArrayList<>();
    Unbinder unbinder;
    private Context context;
    private GraphicalTypeBean graphicalTypeBean;

    public GraphicalTypeDialog() {
    }

    public GraphicalTypeDialog(Context context,GraphicalTypeBean graphicalTypeBean){
        Bundle bundle = new Bundle();
        bundle.putString("bean", new Gson().toJson(graphicalTypeBean));
        setArguments(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width, height and gravity are written onto the window's current attributes.
        // setLayout then fixes the window at full width and 600 dp, converted to pixels for this
        // screen.
        WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, UnitUtil.dip2px(context,600));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Requires a "bean" argument, which only the two-argument constructor supplies. Without
        // it, this line fails.
        graphicalTypeBean = new Gson().fromJson(getArguments().getString("bean"), GraphicalTypeBean.class);
        // setStyle only takes effect before the dialog is created, so it belongs here rather than
        // in onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fragment_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graphical_type_dialog,container);
        // Fills the three annotated view fields used below. The returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        // One page per data entry: the id string goes to the fragment and the title goes to the
        // tab, with indices kept parallel. The lists are fields, so they are emptied first and a
        // second view creation does not append another set.
        fragments.clear();
        titles.clear();
        for(int i=0; i<graphicalTypeBean.getData().size(); i++){
            fragments.add(new GraphicalFragment(String.valueOf(graphicalTypeBean.getData().get(i).getId())));
            titles.add(graphicalTypeBean.getData().get(i).getTitle());

        }
        graphicalTypeTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.reflex(graphicalTypeTl);
        // Uses the child fragment manager because the pages live inside this dialog's own view.
        TabPageAdapter adapter = new TabPageAdapter(getChildFragmentManager(),titles,fragments);
        graphicalTypeVp.setAdapter(adapter);
        graphicalTypeTl.setupWithViewPager(graphicalTypeVp);

        graphicalTypeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone. A second unbind would throw.
        unbinder.unbind();
    }
}
