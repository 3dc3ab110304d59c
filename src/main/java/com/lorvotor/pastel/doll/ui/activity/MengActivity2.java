/*
 * Shows a grid of saved works: a fixed create-new cell first, then the image files in the app's
 * myFace folder, newest first. onCreate builds the list through getWorks, which wraps each path
 * with newPsNode, and hands it to an image-mode PuzzleViewAdapter. The activity is the grid's
 * click listener, and a tap on cell 0 opens MengActivity1 to start a new outfit and closes this
 * screen.
 */
package com.lorvotor.pastel.doll.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.base.BaseActivity;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.pastel.doll.utils.L;
import com.lorvotor.pastel.doll.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 作品页：第一个格子新建搭配，后面是保存的图片(新的在前)，可编辑、删除
 */
public class MengActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {
    private PuzzleViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        GridView grid = $(R.id.works_grid);
        // The third argument takes the page index when ImageViewFragment uses this adapter; this
        // single grid passes 0.
        adapter = new PuzzleViewAdapter(this, PuzzleViewAdapter.TYPE_IMAGE, 0);
        adapter.setLoadImageList(getWorks());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    private ArrayList<DataNode> getWorks() {
        ArrayList<DataNode> list = new ArrayList<>();
        // The add cell must stay at index 0, because onItemClick treats position 0 as create and
        // the log count subtracts one for it.
        list.add(newPsNode("icon/f_add_dir.png"));
        File[] files = new File(Utils.getFilesDirPath(this) + "/myFace").listFiles();
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // leaves only the add cell.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed so larger timestamps sort first; files modified
                    // at 200 and 100 come out 200, 100. Equal times fall back to descending name
                    // order, so ties always get the same order.
                    int c = Long.compare(b.lastModified(), a.lastModified());
                    return c != 0 ? c : b.getName().compareTo(a.getName());
                }
            });
            for (File file : files) {
                list.add(newPsNode(file.getPath()));
            }
        }
        L.e("MengActivity2", "works:" + (list.size() - 1));
        return list;
    }

    /**
     * Log and icon get the same path: a relative one for the add cell, and an absolute file path
     * for saved works.
     */
    private DataNode newPsNode(String path) {
        DataNode node = new DataNode();
        node.isPs = true;
        node.setLog(path);
        node.setIcon(path);
        return node;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // 新建搭配
            Intent intent = new Intent(this, MengActivity1.class);
            // The extras open MengActivity1 in create mode; finish() removes this grid, so going
            // back does not return to it.
            intent.putExtra("fromMain", true);
            intent.putExtra("create", "create");
            startActivity(intent);
            finish();
        }
    }
}
