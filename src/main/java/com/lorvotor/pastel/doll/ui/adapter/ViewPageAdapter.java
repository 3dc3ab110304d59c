/*
 * Feeds the edit screen's ViewPager with one ImageViewFragment per LayoutNode, all created in the
 * constructor and kept in mFragments by index. When a fragment builds its grid, it reads its node,
 * the shared click listener and the unlock list back from this adapter. setSelecteds pushes in the
 * selection state and applySelect replays it per page, both for pages whose grid already exists
 * and, through the fragment's own call, for pages built later. addBgData appends a user background
 * cell to every background tab (tips 0) whose grid exists.
 */
package com.lorvotor.pastel.doll.ui.adapter;

import android.content.Context;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvotor.pastel.doll.data.LayoutNode;
import com.lorvotor.pastel.doll.data.PeopleInfo;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.pastel.doll.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑页的分页：每个tab一个ImageViewFragment，一开始就全部建好
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private AdapterView.OnItemClickListener mListener;
    private ArrayList<LayoutNode> mNodes;
    /**
     * Indexed the same as mNodes; setFragment swaps in fragments recreated after state restore, so
     * later calls reach the instance that is on screen.
     */
    private ArrayList<ImageViewFragment> mFragments = new ArrayList<>();
    private List<String> mListUnLock = new ArrayList<>();
    /**
     * Stays null until setSelecteds is called; until then applySelect does nothing.
     */
    private ArrayList<PeopleInfo> mSelecteds = null;

    public ViewPageAdapter(FragmentManager fm, Context context, AdapterView.OnItemClickListener listener, ArrayList<LayoutNode> nodes) {
        super(fm);
        mListener = listener;
        mNodes = nodes;
        for (int i = 0; i < nodes.size(); i++) {
            ImageViewFragment fragment = new ImageViewFragment();
            // setPage also stores the index in the fragment's arguments, so a fragment the system
            // recreates can find its page again.
            fragment.setPage(this, i);
            mFragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only when no fragment for
        // the position is attached yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    /**
     * 重建的页面(恢复状态时)替换原来的页面
     */
    public void setFragment(int position, ImageViewFragment fragment) {
        mFragments.set(position, fragment);
    }

    public LayoutNode getNode(int position) {
        return mNodes.get(position);
    }

    public AdapterView.OnItemClickListener getListener() {
        return mListener;
    }

    /**
     * tips为负数的是颜色tab
     */
    public boolean getIsColor(int position) {
        return mNodes.get(position).getTips() < 0;
    }

    /**
     * 已解锁的格子(图片路径)
     */
    public void setListUnLock(List<String> list) {
        // Only the reference is replaced. Fragments consult it only when their grid is first
        // built, so pages already built keep their lock flags.
        mListUnLock = list;
    }

    public boolean isUnLock(String log) {
        return mListUnLock.contains(log);
    }

    /**
     * 每页选中当前搭配的格子，以后才建的页面建好时再选
     */
    public void setSelecteds(ArrayList<PeopleInfo> list) {
        mSelecteds = list;
        // Pages whose adapter is still null are skipped; their onCreateView calls applySelect once
        // the grid data is loaded.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getAdapter() != null) {
                applySelect(i);
            }
        }
    }

    public void applySelect(int position) {
        if (mSelecteds == null) {
            return;
        }
        PuzzleViewAdapter adapter = mFragments.get(position).getAdapter();
        // A colour tab has no layer of its own and follows the layer of the tab before it; a
        // colour tab at index 3 uses node 2's tips as the sencePos to look up.
        if (getIsColor(position)) {
            // 颜色tab选中上一个tab的图层的颜色
            PeopleInfo info = findInfo(mNodes.get(position - 1).getTips());
            if (info != null) {
                adapter.setSelect(info.colorTo, info.colorTos, info.sencePos);
            } else {
                // Nulls and -1 clear an earlier colour highlight when that layer is not in the
                // outfit.
                adapter.setSelect(null, null, -1);
            }
        } else {
            PeopleInfo info = findInfo(mNodes.get(position).getTips());
            // Image tabs highlight by filename, and a null filename clears the highlight.
            adapter.setSelect(info != null ? info.Filename : null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry with a matching sencePos, or null when none
     * matches.
     */
    private PeopleInfo findInfo(int sencePos) {
        for (PeopleInfo info : mSelecteds) {
            if (info.sencePos == sencePos) {
                return info;
            }
        }
        return null;
    }

    /**
     * 背景tab加一个用户的背景图；页面还没建时，建页面会从背景目录读到它
     */
    public void addBgData(String path) {
        for (int i = 0; i < mNodes.size(); i++) {
            LayoutNode node = mNodes.get(i);
            ImageViewFragment fragment = mFragments.get(i);
            // Tips 0 identifies the background tab, and only tabs whose grid is already built get
            // the cell here.
            if (node.getTips() == 0 && fragment.getAdapter() != null) {
                DataNode data = new DataNode();
                data.setLog(path);
                data.setIcon(path);
                data.setTips(0);
                data.setType(1);
                data.setNextUrl("addBg");
                // The new cell takes the tab's delete and edit flags.
                data.setDelete(node.getDelete());
                data.setEdit(node.getEdit());
                // addData appends to the fragment's own list and refreshes its grid, so the cell
                // shows up last.
                fragment.addData(data);
                L.e("ViewPageAdapter", "addBgData:" + path);
            }
        }
    }
}
