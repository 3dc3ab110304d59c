/*
 * One pager page: a GridView of image or colour cells for a single LayoutNode. ViewPageAdapter
 * creates it and calls setPage. On the first onCreateView it asks the hosting MengActivity1 for
 * the tab's cells, clears the lock on any cell the pager lists as unlocked, and has the pager
 * apply the current selection. The PuzzleViewAdapter and the list outlive view recreation, so
 * later onCreateView calls only rebuild the GridView.
 */
package com.lorvotor.pastel.doll.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.data.LayoutNode;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.pastel.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.doll.utils.L;

import java.util.ArrayList;

/**
 * 一个tab的格子：图片或颜色
 */
public class ImageViewFragment extends Fragment {
    private ViewPageAdapter mPager;
    private int mPos;
    private PuzzleViewAdapter mAdapter;
    private ArrayList<DataNode> mList;

    /**
     * Call this before the fragment is added. The position also goes into the arguments, because
     * mPager is lost when the system recreates the fragment.
     */
    public void setPage(ViewPageAdapter pager, int pos) {
        mPager = pager;
        mPos = pos;
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPager == null) {
            // 恢复状态时系统重建的页面，从ViewPager的adapter取回tab
            mPos = getArguments().getInt("pos");
            // The container here is the ViewPager itself, which is how the pager adapter is found
            // again.
            mPager = (ViewPageAdapter) ((ViewPager) container).getAdapter();
            mPager.setFragment(mPos, this);
        }
        // Built once per fragment instance. When the view is recreated during paging, the same
        // adapter and list are reused, and unlock flags and selection are not applied again.
        if (mAdapter == null) {
            LayoutNode node = mPager.getNode(mPos);
            mAdapter = new PuzzleViewAdapter(getActivity(),
                    node.getTips() < 0 ? PuzzleViewAdapter.TYPE_COLOR : PuzzleViewAdapter.TYPE_IMAGE, mPos);
            mList = ((MengActivity1) getActivity()).getDataImageTab(node);
            for (DataNode data : mList) {
                // This only clears locks: a cell that is not in the unlock list keeps the lock
                // flag getDataImageTab gave it.
                if (mPager.isUnLock(data.getLog())) {
                    data.setLock(false);
                }
            }
            mAdapter.setLoadImageList(mList);
            // Runs after the list is set so the selection lands on loaded cells; getAdapter is
            // already non-null here, which applySelect needs.
            mPager.applySelect(mPos);
            L.e("ImageViewFragment", "page:" + mPos + ",cells:" + mList.size());
        }
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_image, container, false);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(mPager.getListener());
        return grid;
    }

    public int getTips() {
        return mPager.getNode(mPos).getTips();
    }

    public PuzzleViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Valid only after onCreateView has built mList, which is why ViewPageAdapter.addBgData checks
     * getAdapter first.
     */
    public void addData(DataNode data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
