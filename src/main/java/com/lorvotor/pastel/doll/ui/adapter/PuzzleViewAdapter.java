/*
 * Supplies grid cells for a picker that shows either image items (TYPE_IMAGE) or color swatches
 * (TYPE_COLOR) from a list of DataNode. Cell size is scaled from a 480-pixel-wide design to the
 * screen width. A selection is kept as a position, but callers can also ask for it by value
 * through the icon or color setSelect overloads. Those overloads clear the position and store the
 * wanted value; getView then selects the first cell it renders whose data matches. Items flagged
 * isPs are user-saved files: past position 0 their cells carry delete and edit buttons, delete
 * removes the file and item, and edit reopens MengActivity1 behind an interstitial.
 */
package com.lorvotor.pastel.doll.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hss01248.image.ImageLoader;
import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.base.BaseActivity;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.interfaces.MyAdListener;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.utils.AdaptScreenUtils;
import com.lorvotor.pastel.doll.utils.CmecyTools;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.pastel.doll.utils.L;
import com.lorvotor.pastel.doll.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PuzzleViewAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_COLOR = 2;

    /**
     * Chooses between image cells and color-swatch cells in getView; it is set only in the
     * constructor.
     */
    private int Type = TYPE_IMAGE;//类型
    private int TabPos = 0;//tab位置
    private Context context;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    /**
     * Replaced by reference in setLoadImageList, so the adapter shows the caller's list itself.
     */
    private ArrayList<DataNode> photos  = new ArrayList<DataNode>(); // Info of images
    private int viewW, viewH;
    private int screenW;//屏幕的宽度
    /**
     * A value of -1 means nothing is selected; that value also arms the value-based match in
     * getView.
     */
    private int select = -1;//选择条目的ID
    private int preSelect = -1;

    /**
     * Pending values from the setSelect overloads, waiting for getView to find a matching cell;
     * null or -1 means none.
     */
    private String initIcon = null;
    private List<Integer> initColorFrom = null;
    private List<List<Integer>> initColorFroms = null;
    private int initSence = -1;

    /**
     * These hold the views of whichever cell getView bound last and are overwritten on every call,
     * so they are only meaningful inside one getView call.
     */
    private ImageView imageView, imageAds = null;
    private RelativeLayout relativeLayout = null;
    private ImageView imageDel = null;
    private ImageView imageEdit = null;

    public PuzzleViewAdapter(Context context, int type, int tab) {
        this.context = context;
        this.Type = type;
        this.TabPos = tab;
        this.mInflater = LayoutInflater.from(context);
        this.screenW = new AdaptScreenUtils(context).getW();
        // Default cells are 115/480 of the screen width. On a 1080-pixel screen that is 124200 /
        // 480 = 258 px after integer division.
        viewW = this.screenW * 115 / 480;
        viewH =  this.screenW * 115 / 480;
    }

    /**
     * 设置条目的宽、高度（像素）
     * @param w
     * @param h
     */
    public void setChildWidth(int w, int h) {
        // Sizes are given in 480-wide design units; for example, w = 100 on a 720-pixel screen
        // gives 150 px.
        this.viewW = w * screenW / 480;
        this.viewH = h * screenW / 480;
    }

    /**
     * 当前的URL，路径列表
     * @param paths
     */
    public void setLoadImageList(ArrayList<DataNode> paths) {
        L.e(getClass().toString(), "setLoadImageList:-->" + paths.size());
        clearCache();
        this.photos = paths;
        notifyDataSetChanged();
    }

    public String getIcon(int pos){
        return photos.get(pos).getIcon();
    }

    /**
     * 根据传递进来的图标，设置选中值
     * @param icon:传递进来的图标
     */
    public void setSelect(String icon){
        // Clearing the position makes getView search for the stored icon, so the highlight appears
        // only once the matching cell is drawn.
        this.select = -1;
        this.initIcon = icon;
    }

    /**
     * 根据传递进来的颜色和场景，设置选中值
     * @param colorFrom:传递进来的颜色
     * @param colorFroms:传递进来的多组颜色
     * @param sence:传递进来的场景
     */
    public void setSelect(List<Integer> colorFrom,  List<List<Integer>> colorFroms, int sence){
        this.select = -1;
        this.initColorFrom = colorFrom;
        this.initColorFroms = colorFroms;
        this.initSence = sence;
    }

    /**
     * 设置选中值
     * @param pos
     */
    public void setSelect(int pos){
        // Keeps the old position so callers can redraw or compare the previous choice.
        this.preSelect = this.select;
        this.select = pos;
    }

    /**
     * 返回选中值
     * @return
     */
    public int getSelect(){
        return select;
    }

    public int getPreSelect(){
        return preSelect;
    }

    public Boolean isEnabledDelete(){
        // Reads the delete flag of the last item only; the list must not be empty.
        return photos.get(getCount()-1).getDelete();
    }

    /**
     * 返回分类的TabPos
     * @return
     */
    public int getTabPos(){
        return TabPos;
    }

    /**
     * 返回分类类型
     * @return
     */
    public int getType(){
        return Type;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View layout = null;
        String PicUrl = null;
        Boolean isPs = photos.get(pos).isPs;

        L.i("PuzzleViewAdapter", "etView:L  "+pos+","+photos.get(pos)+","+(convertView == null));
        if (convertView == null) {
            layout = mInflater.inflate(isPs?R.layout.puzzle_ps: R.layout.puzzle_img, null);
            // Cell size is applied only to newly inflated cells; recycled cells keep the size they
            // already have.
            layout.setLayoutParams(new AbsListView.LayoutParams(viewW, viewH));
        }else{
            layout = convertView;
        }

        //寻找Item的布局图标
        this.imageView = layout.findViewById(R.id.img_icon);
        if(!isPs){
            this.imageAds = layout.findViewById(R.id.img_ads);
        }
        else{
            //寻找Item的布局图标, 删除和编辑
            relativeLayout = layout.findViewById(R.id.relativeLayout);
            imageDel = layout.findViewById(R.id.img_del);
            imageEdit = layout.findViewById(R.id.img_edit);
            // In a list of saved items, position 0 has no delete or edit buttons and is drawn from
            // its log URL instead of a decoded file.
            if(pos == 0){
                relativeLayout.setVisibility(View.GONE);
            }
            else {
                relativeLayout.setVisibility(View.VISIBLE);
                // The position goes into the tag so onClick knows which item was tapped.
                imageDel.setTag(pos);
                imageEdit.setTag(pos);
                imageDel.setOnClickListener(this);
                imageEdit.setOnClickListener(this);
            }
        }

        PicUrl = photos.get(pos).getLog();
        if (Type == TYPE_IMAGE) {
            String Icon = photos.get(pos).getIcon();
            if(!isPs) {
                if (photos.get(pos).isLock()) {
                    imageAds.setImageResource(R.mipmap.video_ads);
                    imageAds.setVisibility(View.VISIBLE);
                } else {
                    imageAds.setVisibility(View.GONE);
                }
            }

            // The match is a substring test: a stored "dir/x.png" matches an item whose icon is
            // "x.png". The pending values are cleared so no later cell can also match.
            if(this.select == -1 && Icon != null && this.initIcon !=null && this.initIcon.contains(Icon)){
                this.preSelect = pos;
                this.select = pos;
                this.initIcon = null;
                this.initColorFrom = null;
                this.initSence = -1;
            }

            if(isPs && pos != 0){
                // Saved items are decoded from their file path at the cell width instead of going
                // through the image loader.
                Bitmap  bitmap =  CmecyTools.decodeFile(Icon,  viewW);
                imageView.setImageBitmap(bitmap);
            }else{
                Utils.DisplayImage(PicUrl, imageView);
            }

        } else if (Type == TYPE_COLOR) {
            List<Integer> colorFrom = photos.get(pos).getColorNode();
            List<List<Integer>> colorFroms = photos.get(pos).getColorNodes();
            List<Integer> sence = photos.get(pos).getSenceNode();
            L.i("PuzzleViewAdapterCr", "etView:L  "+pos+","+(this.select == -1 )+","+ (colorFrom != null)
                + ","+ (sence.contains(this.initSence))+","+(this.initColorFrom != null)
                + ","  + (this.select == -1 && sence.contains(this.initSence) && colorFrom != null && this.initColorFrom != null)+","
                + (this.select == -1 && sence.contains(this.initSence) && colorFrom != null && this.initColorFrom != null && equalList(colorFrom, this.initColorFrom)));


            // A color cell matches only while nothing is selected, its scene list holds the wanted
            // scene, and both single colors are non-null. It then needs either equal single colors
            // or all three color sets equal.
            if(this.select == -1 && sence.contains(this.initSence) && colorFrom != null && this.initColorFrom != null) {
                if(equalList(colorFrom, this.initColorFrom)||(equalList(colorFrom, this.initColorFrom, colorFroms, initColorFroms))) {
                    this.preSelect = pos;
                    this.select = pos;
                    this.initIcon = null;
                    this.initColorFrom = null;
                    this.initSence = -1;
                }
            }

            //彩虹、橡皮等图标直接加载图片，其他用纯色显示
            if(PicUrl.endsWith("/s00.png") || PicUrl.endsWith("/clear.png") || PicUrl.startsWith("icon/color/mc")) {
                Utils.DisplayImage(PicUrl, imageView);
            }
            else{
                List<Integer> tArray = photos.get(pos).getColorNode();
                ColorDrawable cd = new ColorDrawable(Color.rgb(tArray.get(0).intValue(), tArray.get(1).intValue(), tArray.get(2).intValue()));
                this.imageView.setImageDrawable(cd);
            }
        }

        // The background marks the selected cell; it is set on every call so a recycled cell
        // doesn't keep an old highlight.
        if(this.select == pos) {
            this.imageView.setBackgroundResource(R.drawable.puzzle_item_bg_select);
        }
        else{
            this.imageView.setBackgroundResource(R.drawable.puzzle_item_bg);
        }

        L.i(this.getClass().getName(), "etView:L  "+pos+","+ String.valueOf((photos.get(pos))));
        return layout;
    }

    /**
     * Equal means the same values in the same order (r, g, b); a list starting with -1 never
     * matches.
     */
    private boolean equalList(List<Integer> colorFrom, List<Integer> colorInit) {
        boolean isequal= false;
        if (colorFrom.equals(colorInit)) {
            if(colorFrom.get(0)!= -1) {
                isequal = true;
            }
        }
        return isequal;
    }

    /**
     * Returns true only when both set lists are non-null, each holds exactly three sets, and each
     * pair is equal under the single-list check, so a set starting with -1 never matches.
     */
    private boolean equalList(List<Integer> colorFrom, List<Integer> colorInit, List<List<Integer>> colorFroms, List<List<Integer>> initColorFroms) {
        boolean isequal = false;

        if (colorFroms != null && initColorFroms != null) {
            Boolean sameall = false;
            if (colorFroms.size() == 3 && initColorFroms.size() == 3) {
                sameall = equalList(colorFroms.get(0), initColorFroms.get(0))
                        && equalList(colorFroms.get(1), initColorFroms.get(1))
                        && equalList(colorFroms.get(2), initColorFroms.get(2));
                if (sameall) {
                    isequal = true;
                }
            }
        }
        return isequal;
    }

    public void onClick(View v) {
        // The tag was set in getView for the delete and edit buttons only.
        int pos = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.img_edit:
                editBtn(pos);
                break;

            case R.id.img_del:
                delBtn(pos);
                break;
        }
    }

    public void editBtn(int pos){
        // Position 0 can't be edited. The item's icon path goes out as "Key" along with fromMain =
        // true. Both interstitial counters are raised before the ad is requested, and the hosting
        // activity finishes when the ad closes.
        if (pos > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Key", photos.get(pos).getIcon());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.putExtra("fromMain",true);
            intent.setClass(context, MengActivity1.class);
            GoogleAdMobleAdsUtils.mSwitchInterstitialNum++;
            GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum++;
            ((BaseActivity)context).showInterstitial((Activity)context, intent, 13, 1.3, 1.5,new MyAdListener() {
                @Override
                public void onAdClosed() {
                    ((Activity) context).finish();
                }
            });
        }
    }

    public void delBtn(int pos){
        // Nothing changes unless the file still exists; a missing file leaves its item in the
        // list.
        File file = new File(photos.get(pos).getIcon());
        if (file.exists()) {
            file.delete();
            photos.remove(photos.get(pos));
            // The selection follows its item: items after the deleted one move up by one.
            if (pos < this.select) {
                this.select--;
            } else if (pos == this.select) {
                this.select = -1;
            }
            // Runs only after a removal, so the grid redraws without the item and with the shifted
            // selection.
            notifyDataSetChanged();
        }
    }

    public void clearCache() {
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an item is deleted.
        return position;
    }
}
