/*
 * Composites a character from layers keyed by sencePos into one 480x480 bitmap, shown in an
 * optional ImageView. Each layer keeps its source image scaled to canvas size, an optional
 * recoloured copy, its colour settings and a drag offset. Every call that changes a layer ends in
 * Draw, which repaints the whole canvas in ascending key order, so higher sencePos values paint on
 * top. The static roles set by setInitSencePos decide how colour() recolours each layer and which
 * layer the eye-white mask applies to. Drag offsets arrive in view pixels and are converted to
 * canvas pixels using the view width.
 */
package com.lorvotor.pastel.doll.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.lorvotor.pastel.doll.data.PeopleInfo;
import com.lorvotor.pastel.doll.utils.CmecyTools;
import com.lorvotor.pastel.doll.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 人物图层合成：每个 sencePos 一张图，按层号从小到大画到 480x480 的画布上。
 */
public class FaceChangView {
    private static final String TAG = "FaceChangView";
    /**
     * Every layer bitmap is forced to this size, so pixel arrays line up index for index across
     * layers.
     */
    private static final int WANT_W = 480;
    private static final int WANT_H = 480;

    // Layer settings from xml/config1.json
    private static int mYanBai = -1;
    /**
     * The roles start at -1 and the lists empty until setInitSencePos runs, so before then
     * colour() falls through to multiply mode for any layer with lightTo set.
     */
    private static int mYanZhu = -1;
    private static List<Integer> mAndColoursImage = new ArrayList<>();
    private static List<Integer> mFairbChange = new ArrayList<>();
    private static List<Integer> mFairbChangeHsb = new ArrayList<>();

    private Context mContext;
    private ImageView mShowView;
    private Bitmap mBitmap;
    /**
     * The TreeMap keeps keys sorted for Draw's bottom-to-top order and holds one layer per
     * sencePos, so adding at an existing key replaces its image.
     */
    private TreeMap<Integer, Sence> mSences = new TreeMap<>();

    // 一个图层：原图、改色后的图、颜色设置和偏移（keep 是保存的，move 是拖动中的）
    private static class Sence {
        String fileName, key;
        Bitmap src, col;
        int tabPos;
        long time;
        List<Integer> colorFrom, lightTo;
        List<List<Integer>> colorTos;
        /**
         * A layer is drawn at kept plus move; move is nonzero only during a drag and is folded
         * into kept when the drag ends.
         */
        float keptX, keptY, moveX, moveY;

        /**
         * The recoloured copy wins when present; col is null when no colour is set or src is
         * missing.
         */
        Bitmap show() {
            return col != null ? col : src;
        }
    }

    public FaceChangView(Context context) {
        mContext = context;
    }

    public void setShowView(ImageView view) {
        mShowView = view;
    }

    public static int getWantW() {
        return WANT_W;
    }

    public static int getWantH() {
        return WANT_H;
    }

    /**
     * 图层配置
     * @param yanBai          眼白图层
     * @param yanZhu          眼珠图层，只画在眼白里
     * @param andColoursImage 可以贴花纹的图层
     * @param fairbChange     三色图层
     * @param fairbChangeHsb  只换色相和饱和度的图层
     */
    public static void setInitSencePos(int yanBai, int yanZhu, List<Integer> andColoursImage, List<Integer> fairbChange, List<Integer> fairbChangeHsb) {
        // The lists are kept as given and affect only layers recoloured later; existing col
        // bitmaps are not recomputed.
        mYanBai = yanBai;
        mYanZhu = yanZhu;
        mAndColoursImage = andColoursImage;
        mFairbChange = fairbChange;
        mFairbChangeHsb = fairbChangeHsb;
        L.e(TAG, "setInitSencePos yanBai:" + yanBai + ",yanZhu:" + yanZhu + ",colours:" + andColoursImage + ",fairb:" + fairbChange + ",hsb:" + fairbChangeHsb);
    }

    // 增加图层（文件名是assets路径，或"/"开头的文件路径）；已有的图层换图，颜色设置留着并用到新图上
    public void addSenceDraw(String fileName, List<Integer> colorFrom, int sencePos, int tabPos, long time) {
        L.e(TAG, "addSenceDraw " + fileName + ",sencePos:" + sencePos + ",tabPos:" + tabPos);
        // An existing layer keeps its lightTo, colorTos, key and offsets; only the image,
        // colorFrom, tab and time are replaced before colour() applies the kept settings to the
        // new image.
        Sence sence = mSences.get(sencePos);
        if (sence == null) {
            sence = new Sence();
            mSences.put(sencePos, sence);
        }
        sence.fileName = fileName;
        // A missing or unreadable image leaves src null; colour() then returns null as well, and
        // Draw skips the layer.
        sence.src = toCanvasSize(CmecyTools.readBitMap(mContext, fileName));
        sence.colorFrom = colorFrom;
        sence.tabPos = tabPos;
        // time tags the add call that last set this layer, and getSence uses it to pick out older
        // layers in the same tab.
        sence.time = time;
        sence.col = colour(sencePos, sence);
        Draw();
    }

    public void deleteSence(int sencePos, int tabPos) {
        L.e(TAG, "deleteSence sencePos:" + sencePos + ",tabPos:" + tabPos);
        // Removing the eye-white layer also hides the pupil layer, since Draw skips the pupil when
        // the eye white is missing.
        mSences.remove(sencePos);
        Draw();
    }

    public void clear() {
        mSences.clear();
        Draw();
    }

    // 这个tab里不是这次添加的图层（上一个item留下的）
    public ArrayList<Integer> getSence(int tips, int tabPos, long time) {
        ArrayList<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Sence> e : mSences.entrySet()) {
            if (e.getValue().tabPos == tabPos && e.getValue().time != time) {
                list.add(e.getKey());
            }
        }
        L.e(TAG, "getSence tips:" + tips + ",tabPos:" + tabPos + ",result:" + list);
        return list;
    }

    /**
     * True if any one of the keys has a layer; a null or empty list gives false.
     */
    public boolean containsSences(List<Integer> sences) {
        if (sences == null) {
            return false;
        }
        for (Integer pos : sences) {
            if (mSences.containsKey(pos)) {
                return true;
            }
        }
        return false;
    }

    // 给 sences 里已画出的图层改色；lightTo 为 null 恢复原色，key 是花纹图，colorTos 是三色图层的三组颜色
    public void setColors(List<Integer> lightTo, List<List<Integer>> colorTos, String key, List<Integer> sences, int sencePos, int tabPos) {
        L.e(TAG, "setColors lightTo:" + lightTo + ",key:" + key + ",sences:" + sences + ",sencePos:" + sencePos + ",tabPos:" + tabPos);
        // Keys without a layer are skipped, so layers added later do not get these settings;
        // sencePos and tabPos are only logged.
        for (Integer pos : sences) {
            Sence sence = mSences.get(pos);
            if (sence == null) {
                continue;
            }
            sence.lightTo = lightTo;
            sence.colorTos = colorTos;
            sence.key = key;
            sence.col = colour(pos, sence);
        }
        Draw();
    }

    // 拖动中，dx/dy 是显示view上的像素
    public void setLcationMove(int tips, int page, float dx, float dy) {
        // tips is the sencePos key. Each call replaces the move offset, so dx and dy act as the
        // offset from where the drag began; with a 240-wide view the factor is 2, so 30 view
        // pixels move the layer 60 canvas pixels.
        Sence sence = mSences.get(tips);
        if (sence == null) {
            return;
        }
        float f = viewToCanvas();
        sence.moveX = dx * f;
        sence.moveY = dy * f;
        Draw();
    }

    // 拖动结束，保存偏移
    public void setLcationEnd(int tips, int page, float dx, float dy) {
        // Adds the final drag to the kept offset and zeroes the live one, so repeated drags add
        // up; kept 10 plus 20 view pixels at factor 2 gives 50.
        Sence sence = mSences.get(tips);
        if (sence == null) {
            return;
        }
        float f = viewToCanvas();
        sence.keptX += dx * f;
        sence.keptY += dy * f;
        sence.moveX = 0;
        sence.moveY = 0;
        L.e(TAG, "setLcationEnd tips:" + tips + ",page:" + page + ",x:" + sence.keptX + ",y:" + sence.keptY);
        Draw();
    }

    public void getMoveInfo(ArrayList<PeopleInfo> list) {
        // Copies the kept offsets into matching entries, leaves entries without a layer unchanged,
        // and does not include a drag still in progress.
        for (PeopleInfo info : list) {
            Sence sence = mSences.get(info.sencePos);
            if (sence != null) {
                info.movedX = sence.keptX;
                info.movedY = sence.keptY;
            }
        }
    }

    public void setMoveInfo(ArrayList<PeopleInfo> list) {
        // Restores offsets only onto layers that already exist, so call it after the layers have
        // been added.
        for (PeopleInfo info : list) {
            Sence sence = mSences.get(info.sencePos);
            if (sence != null) {
                sence.keptX = info.movedX;
                sence.keptY = info.movedY;
            }
        }
        Draw();
    }

    // 合成所有图层并显示
    public void Draw() {
        // A new bitmap is allocated on every call, so a bitmap returned earlier by getBitmap is
        // left as it was.
        mBitmap = Bitmap.createBitmap(WANT_W, WANT_H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        // Fetched once before the loop: the pupil uses it as a mask, and the eye white is still
        // painted at its own key.
        Sence yanBai = mSences.get(mYanBai);
        for (Map.Entry<Integer, Sence> e : mSences.entrySet()) {
            Sence sence = e.getValue();
            Bitmap bm = sence.show();
            if (bm == null) {
                continue;
            }
            float x = sence.keptX + sence.moveX;
            float y = sence.keptY + sence.moveY;
            if (e.getKey() == mYanZhu) {
                // 眼珠只画在眼白不透明的地方
                if (yanBai == null || yanBai.show() == null) {
                    continue;
                }
                // The pupil is drawn alone on a transparent scratch canvas. DST_IN with the
                // eye-white image then keeps pupil pixels only where the eye white has alpha,
                // scaled by that alpha, and each layer uses its own current offset.
                Bitmap tmp = Bitmap.createBitmap(WANT_W, WANT_H, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(tmp);
                c.drawBitmap(bm, x, y, null);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                c.drawBitmap(yanBai.show(), yanBai.keptX + yanBai.moveX, yanBai.keptY + yanBai.moveY, paint);
                // Drawn at 0,0 because both offsets were already applied on the scratch canvas.
                canvas.drawBitmap(tmp, 0, 0, null);
            } else {
                canvas.drawBitmap(bm, x, y, null);
            }
        }
        // Without a view the composite is still kept for getBitmap.
        if (mShowView != null) {
            mShowView.setImageBitmap(mBitmap);
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Converts view pixels to canvas pixels using the width only; a 960-wide view gives 0.5. With
     * no view, or before layout when the width is 0, the factor is 1.
     */
    private float viewToCanvas() {
        int w = mShowView != null ? mShowView.getWidth() : 0;
        return w > 0 ? (float) WANT_W / w : 1;
    }

    private Bitmap toCanvasSize(Bitmap bm) {
        if (bm == null) {
            L.e(TAG, "no bitmap");
            return null;
        }
        // Other sizes are stretched to 480x480 without keeping the aspect ratio; 240x320 is scaled
        // by 2 and by 1.5.
        if (bm.getWidth() != WANT_W || bm.getHeight() != WANT_H) {
            return Bitmap.createScaledBitmap(bm, WANT_W, WANT_H, true);
        }
        return bm;
    }

    // 按图层的颜色设置算出改色后的图，null 表示用原图
    private Bitmap colour(int pos, Sence sence) {
        // Picks one mode in priority order: pattern, three-colour swap, hue and saturation, then
        // multiply. A null lightTo returns null, which restores the original image even when
        // colorTos or key are set.
        List<Integer> to = sence.lightTo;
        if (to == null || sence.src == null) {
            return null;
        }
        int n = WANT_W * WANT_H;
        int[] px = new int[n];
        sence.src.getPixels(px, 0, WANT_W, 0, 0, WANT_W, WANT_H);
        // Pattern mode needs the layer in the pattern list and a key starting with icon/color/mc;
        // otherwise the layer falls through to the later modes.
        if (mAndColoursImage.contains(pos) && sence.key != null && sence.key.startsWith("icon/color/mc")) {
            // 花纹：不透明的地方换成花纹图的像素
            int[] pat = new int[n];
            // Opaque pixels take the whole pattern pixel, alpha included, so the layer's shape
            // cuts out the pattern.
            toCanvasSize(CmecyTools.readBitmapFromAsset(mContext, sence.key)).getPixels(pat, 0, WANT_W, 0, 0, WANT_W, WANT_H);
            for (int i = 0; i < n; i++) {
                if (Color.alpha(px[i]) != 0) {
                    px[i] = pat[i];
                }
            }
        } else if (mFairbChange.contains(pos) && sence.colorTos != null && sence.colorTos.size() == 3) {
            // 三色：colorFrom 里的第 i 个颜色换成第 i 组颜色
            int[] from = new int[3], dst = new int[3];
            for (int t = 0; t < 3; t++) {
                List<Integer> c = sence.colorTos.get(t);
                // colorFrom holds three RGB triples, nine values in all, and alpha is masked off
                // for matching. If colorFrom starts 255,0,0 and the first colorTos entry is
                // [0,0,255], pure red pixels turn blue and keep their own alpha.
                from[t] = Color.rgb(sence.colorFrom.get(t * 3), sence.colorFrom.get(t * 3 + 1), sence.colorFrom.get(t * 3 + 2)) & 0xffffff;
                dst[t] = Color.rgb(c.get(0), c.get(1), c.get(2)) & 0xffffff;
            }
            for (int i = 0; i < n; i++) {
                for (int t = 0; t < 3; t++) {
                    // Only exact matches count and the first match wins, so edge pixels of any
                    // other colour stay unchanged.
                    if ((px[i] & 0xffffff) == from[t]) {
                        px[i] = (px[i] & 0xff000000) | dst[t];
                        break;
                    }
                }
            }
        } else if (mFairbChangeHsb.contains(pos)) {
            // 换色相和饱和度，亮度不变
            float[] target = new float[3];
            // Hue and saturation come from lightTo, while each pixel keeps its own value and
            // alpha.
            Color.RGBToHSV(to.get(0), to.get(1), to.get(2), target);
            float[] hsv = new float[3];
            int last = 0, lastOut = 0;
            for (int i = 0; i < n; i++) {
                int p = px[i];
                if (Color.alpha(p) != 0) {
                    // Caches the last converted pixel, so runs of identical pixels skip the HSV
                    // round trip.
                    if (p != last) {
                        Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsv);
                        hsv[0] = target[0];
                        hsv[1] = target[1];
                        last = p;
                        lastOut = Color.HSVToColor(Color.alpha(p), hsv);
                    }
                    px[i] = lastOut;
                }
            }
        } else {
            // 乘色
            int tr = to.get(0), tg = to.get(1), tb = to.get(2);
            for (int i = 0; i < n; i++) {
                int p = px[i];
                if (Color.alpha(p) != 0) {
                    // Multiplies each channel with integer division: red 200 under a lightTo red
                    // of 128 gives 200*128/255 = 100, and a white lightTo leaves the image
                    // unchanged.
                    px[i] = Color.argb(Color.alpha(p), Color.red(p) * tr / 255, Color.green(p) * tg / 255, Color.blue(p) * tb / 255);
                }
            }
        }
        Bitmap bm = Bitmap.createBitmap(WANT_W, WANT_H, Bitmap.Config.ARGB_8888);
        bm.setPixels(px, 0, WANT_W, 0, 0, WANT_W, WANT_H);
        return bm;
    }
}
