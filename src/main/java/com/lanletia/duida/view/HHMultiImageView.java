/*
 * Builds a vertical grid of rounded thumbnails from a list of HHSmallBigImageImp items, and opens
 * the big-image viewer when one is tapped. Each public setter sizes the cells from the given
 * width, then builds the shared layout params, then rebuilds the child views; that order matters
 * because the params read moreImageSize. One image is sized from its real dimensions within caps,
 * four images form a 2x2 grid, and other counts go in rows of three or, in the match-parent
 * variant, in one row. Each cell loads through Glide, shows a GIF badge when asked, and carries
 * its list position for the click handler.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHFileUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.glide.GlideImageParam;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HHMultiImageView extends LinearLayout {
    private static final String TAG = HHMultiImageView.class.getSimpleName();
    /**
     * Stays 0 until a sizing method is given a positive width; it caps the single-image width.
     */
    private int singleMaxWidth = 0;//单独一张图片的最大宽度
    /**
     * Field initializers run after the super constructor, so getContext() is already set here; the
     * cap is one third of the screen height.
     */
    private int singleMaxHeight = HHScreenUtils.getScreenHeight(getContext()) / 3;//单张图片最大高度

    private ArrayList<HHSmallBigImageImp> imagesList;
    private ArrayList<String> localPhotos;
    /**
     * Side length in pixels of each square cell when there are several images; 0 until sized.
     */
    private int moreImageSize = 0;
    /**
     * 每行3个
     **/
    private final int MAX_PER_ROW_COUNT = 3;
    /**
     * Used as the right margin of each cell and, in the rows-of-three layout, as the bottom margin
     * of each row; it also enters the cell-size arithmetic.
     */
    private int pxImagePadding = HHDensityUtils.dip2px(getContext(), 3);//单位为Pixel

    /**
     * 每行的布局参数
     **/
    private LayoutParams rowPara;

    /**
     * 动态添加时必须用 FrameLayout
     **/
    private FrameLayout.LayoutParams moreImgParams;
    private FrameLayout.LayoutParams singleImgParams;
    private LinearLayout.LayoutParams moreLayoutParams;

    /**
     * Selects a local-file size lookup instead of a network one for the single-image case; it is
     * kept across calls, since the shorter setList overloads do not reset it.
     */
    private boolean isLocal = false;
    /**
     * Selects the Glide path with GIF detection and badge instead of the plain round loader, and
     * is passed on to the viewer; the shorter overloads leave any earlier value in place.
     */
    private boolean isShowGif = false;

    public HHMultiImageView(Context context) {
        super(context);
    }

    public HHMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param imagesList 图片集合
     * @param screenWidth 可用宽度
     */
    public void setList(ArrayList<? extends HHSmallBigImageImp> imagesList, int screenWidth) {
        // Sizing must come first because initVariable builds params from moreImageSize.
        setImageSize(screenWidth);
        this.imagesList = (ArrayList<HHSmallBigImageImp>) imagesList;
        initVariable();
        initView();
    }

    public void setListMatchParent(ArrayList<? extends HHSmallBigImageImp> imagesList, int screenWidth) {
        // The list is stored before sizing here because setImageSizeMatchParent divides the width
        // by the image count.
        this.imagesList = (ArrayList<HHSmallBigImageImp>) imagesList;
        setImageSizeMatchParent(screenWidth);
        initVariableMatchParent();
        initViewMatchParent();
    }

    public void setList(ArrayList<? extends HHSmallBigImageImp> imagesList, int screenWidth, boolean isShowGif) {
        setImageSize(screenWidth);
        this.isShowGif = isShowGif;
        this.imagesList = (ArrayList<HHSmallBigImageImp>) imagesList;
        initVariable();
        initView();
    }

    public void setList(ArrayList<? extends HHSmallBigImageImp> imagesList, int screenWidth, boolean isShowGif,boolean isLocal) {
        setImageSize(screenWidth);
        this.isShowGif = isShowGif;
        this.isLocal = isLocal;
        this.imagesList = (ArrayList<HHSmallBigImageImp>) imagesList;
        initVariable();
        initView();
    }

    /**
     * localPhotos, when its size equals the image list's, supplies per-position local paths shown
     * as a preview while each remote thumbnail loads.
     */
    public void setList(ArrayList<? extends HHSmallBigImageImp> imagesList, ArrayList<String> localPhotos,
                        int screenWidth, boolean isShowGif,boolean isLocal) {
        setImageSize(screenWidth);
        this.isShowGif = isShowGif;
        this.isLocal = isLocal;
        this.imagesList = (ArrayList<HHSmallBigImageImp>) imagesList;
        this.localPhotos = localPhotos;
        initVariable();
        initView();
        // The paths were already handed to Glide while initView ran, so clearing affects only
        // later rebuilds; the field still points at the same caller-owned list, now empty, so
        // those rebuilds take the plain load path.
        if (localPhotos != null && localPhotos.size() > 0) {
            localPhotos.clear();
        }
    }

    /**
     * The same param objects are shared by every cell: the FrameLayout params size the image
     * inside its frame, and the LinearLayout params size the frame inside its row.
     */
    private void initVariable() {
        moreImgParams = new FrameLayout.LayoutParams(moreImageSize, moreImageSize);
        moreImgParams.setMargins(0, 0, pxImagePadding, 0);
        moreLayoutParams = new LinearLayout.LayoutParams(moreImageSize, moreImageSize);
        moreLayoutParams.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    /**
     * Same as initVariable, except that rows get no bottom margin, which suits the single-row
     * layout.
     */
    private void initVariableMatchParent() {
        moreImgParams = new FrameLayout.LayoutParams(moreImageSize, moreImageSize);
        moreImgParams.setMargins(0, 0, pxImagePadding, 0);
        moreLayoutParams = new LinearLayout.LayoutParams(moreImageSize, moreImageSize);
        moreLayoutParams.setMargins(0, 0, pxImagePadding, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears old children so a repeated call replaces the grid; a null or empty list leaves the
     * view empty.
     */
    private void initViewMatchParent() {
        setOrientation(VERTICAL);
        removeAllViews();

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        if (imagesList.size() == 1) {
            HHSmallBigImageImp photoInfo = imagesList.get(0);
            Map<String, Integer> widthAndHeight = initSingleWidthAndHeight(photoInfo.getBigImage());
            if (widthAndHeight != null) {
                // The cell takes the full available width (singleMaxWidth) with the computed
                // height, and center-crop fills any difference; if the size lookup returned null,
                // nothing is added.
                addView(initItemViewMatchParent(1, photoInfo, singleMaxWidth, widthAndHeight.get("height"), 0));
            }
        } else {
            if (imagesList.size() == 4) {//四张图片
                for (int i = 0; i < 4; i++) {
                    // The body runs for i = 0 and i = 2, each time creating one row; j + i / 2 * 2
                    // yields indices 0,1 and then 2,3.
                    if (i % 2 == 0) {
                        LinearLayout rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setLayoutParams(rowPara);
                        addView(rowLayout);

                        for (int j = 0; j < 2; j++) {
                            final HHSmallBigImageImp photoInfo = imagesList.get((j + i / 2 * 2));
                            rowLayout.addView(initItemView(2, photoInfo, moreImageSize, moreImageSize, (j + i / 2 * 2)));
                        }
                    }
                }
            } else {//其他多张图片，只排一行
                int imagesSize = imagesList.size();
                // This builds a single row. Its column count is the number of images.
                for (int i = 0; i < 1; i++) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);
                    int columnSize = MAX_PER_ROW_COUNT;
                    int lastColumnSize = imagesSize % MAX_PER_ROW_COUNT;
                    //是3的倍数
                    if (lastColumnSize == 0) {
                        lastColumnSize = MAX_PER_ROW_COUNT;
                    }
                    if (i == 0) {
                        // With i fixed at 0 the row holds every image; for example five images
                        // make one row of five cells, each sized by setImageSizeMatchParent.
                        columnSize = imagesSize;
                    }

                    addView(rowLayout);
                    for (int j = 0; j < columnSize; j++) {
                        final HHSmallBigImageImp photoInfo = imagesList.get((j + i * MAX_PER_ROW_COUNT));
                        rowLayout.addView(initItemViewMatchParent(3, photoInfo, moreImageSize, moreImageSize, (j + i * MAX_PER_ROW_COUNT)));
                    }
                }
            }
        }
    }

    /**
     * Clears old children so each setList call replaces the grid; a null or empty list leaves the
     * view empty.
     */
    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        if (imagesList.size() == 1) {
            HHSmallBigImageImp photoInfo = imagesList.get(0);
            Map<String, Integer> widthAndHeight = initSingleWidthAndHeight(photoInfo.getBigImage());
            if (widthAndHeight != null) {
                // Uses the scaled width and height from initSingleWidthAndHeight; a null result
                // (empty path, failed lookup or zero size) adds no view.
                addView(initItemView(1, photoInfo, widthAndHeight.get("width"), widthAndHeight.get("height"), 0));
            }
        } else {
            // Four images get a 2x2 layout instead of a row of three plus a row of one.
            if (imagesList.size() == 4) {//四张图片
                for (int i = 0; i < 4; i++) {
                    if (i % 2 == 0) {
                        LinearLayout rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setLayoutParams(rowPara);
                        addView(rowLayout);

                        for (int j = 0; j < 2; j++) {
                            final HHSmallBigImageImp photoInfo = imagesList.get((j + i / 2 * 2));
                            rowLayout.addView(initItemView(2, photoInfo, moreImageSize, moreImageSize, (j + i / 2 * 2)));
                        }
                    }
                }
            } else {//其他多张图片
                int imagesSize = imagesList.size();
                // Ceiling of n / 3: 7 images give 7 / 3 = 2 plus 1 for the remainder, so 3 rows.
                int rowCount = imagesSize % MAX_PER_ROW_COUNT == 0 ? imagesSize / MAX_PER_ROW_COUNT : imagesSize / MAX_PER_ROW_COUNT + 1;
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);
                    int columnSize = MAX_PER_ROW_COUNT;
                    //不是3的倍数
                    if (imagesSize % MAX_PER_ROW_COUNT != 0 && i == rowCount - 1) {
                        // Only the last row is short; for 7 images the rows hold 3, 3 and 1.
                        columnSize = imagesSize % MAX_PER_ROW_COUNT;
                    }

                    addView(rowLayout);
                    for (int j = 0; j < columnSize; j++) {
                        // Row i starts at index i * 3, so the position passed on matches the index
                        // in imagesList.
                        final HHSmallBigImageImp photoInfo = imagesList.get((j + i * MAX_PER_ROW_COUNT));
                        rowLayout.addView(initItemView(3, photoInfo, moreImageSize, moreImageSize, (j + i * MAX_PER_ROW_COUNT)));
                    }
                }
            }
        }
    }


    /**
     * Inflates one cell. Type 1 sizes frame and image exactly to width × height, while types 2 and
     * 3 reuse the shared square params. It then picks a loader and attaches a click listener that
     * carries the position.
     */
    private View initItemView(int type, HHSmallBigImageImp url, int width, int height, int position) {
        View view = View.inflate(getContext(), R.layout.include_multi_imageview, null);
        FrameLayout frameLayout = HHViewHelper.getViewByID(view, R.id.fl_mulit);
        ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_multi_image);
        TextView gifView = HHViewHelper.getViewByID(view, R.id.tv_multi_gif);
        switch (type) {
            case 1:
                HHLog.i(TAG, "initItemView==" + width + "==" + height);
                // LayoutParams here resolves to LinearLayout.LayoutParams, since this single-image
                // frame is added directly to this LinearLayout.
                frameLayout.setLayoutParams(new LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Replaced on each type-1 call, so the field holds only the most recent
                // single-image params.
                singleImgParams = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(singleImgParams);
                break;
            case 2:
            case 3:
                frameLayout.setLayoutParams(moreLayoutParams);
                imageView.setLayoutParams(moreImgParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;

        }

        if (isShowGif) {
            // A GIF thumbnail shows the badge and loads as a drawable with the full source cached;
            // the target is given 1 as its loop count, and no round transform is applied.
            if (GlideImageUtils.getInstance().isGif(url.getThumbImage())) {
                gifView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(url.getThumbImage())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .placeholder(R.drawable.default_img_round)
                        .error(R.drawable.default_img_round)
                        .override(width, height).into(new GlideDrawableImageViewTarget(imageView, 1));
            } else {
                gifView.setVisibility(GONE);
                // Local previews are used only when both lists have the same size, so position
                // indexes both consistently; for example, 3 images with 2 local paths fall back to
                // the plain load.
                if (localPhotos!=null&&localPhotos.size()>0&&localPhotos.size()==imagesList.size()) {
                    // An empty local path at this position means there is no preview, so the
                    // remote thumbnail loads as a rounded bitmap.
                    if (TextUtils.isEmpty(localPhotos.get(position))) {
                        Glide.with(getContext()).load(url.getThumbImage())
                                .asBitmap()
                                .placeholder(R.drawable.default_img_round)
                                .error(R.drawable.default_img_round)
                                .transform(new GlideRoundTransform(getContext()))
                                .override(width, height).into(imageView);
                    } else {
                        // The local file is loaded as a thumbnail request, so it appears first and
                        // the rounded remote image replaces it when ready.
                        Glide.with(getContext()).load(url.getThumbImage())
                                .placeholder(R.drawable.default_img_round)
                                .error(R.drawable.default_img_round)
                                .override(width, height)
                                .transform(new GlideRoundTransform(getContext()))
                                .thumbnail(Glide.with(getContext()).load(localPhotos.get(position)))
                                .into(imageView);
                    }
                } else {
                    Glide.with(getContext()).load(url.getThumbImage())
                            .asBitmap()
                            .placeholder(R.drawable.default_img_round)
                            .error(R.drawable.default_img_round)
                            .transform(new GlideRoundTransform(getContext()))
                            .override(width, height).into(imageView);
                }
            }
        } else {
            gifView.setVisibility(GONE);
            // Without GIF handling, loading is delegated to GlideImageUtils.loadRoundImage using
            // the target size and default drawable set in this param object.
            GlideImageParam param = new GlideImageParam();
            param.defaultImageId = R.drawable.default_img_round;
            param.widthDes = width;
            param.heightDes = height;
            param.imagePath = url.getThumbImage();
            param.imageView = imageView;
            GlideImageUtils.getInstance().loadRoundImage(getContext(),param);
        }

        // Only the ImageView is clickable, not the surrounding frame.
        imageView.setOnClickListener(new OnSingleClickListener(position));
        return view;
    }

    /**
     * Follows the same steps as initItemView and is used for the single image and the single row
     * of the match-parent layout.
     */
    private View initItemViewMatchParent(int type, HHSmallBigImageImp url, int width, int height, int position) {
        View view = View.inflate(getContext(), R.layout.include_multi_imageview, null);
        FrameLayout frameLayout = HHViewHelper.getViewByID(view, R.id.fl_mulit);
        ImageView imageView = HHViewHelper.getViewByID(view, R.id.iv_multi_image);
        TextView gifView = HHViewHelper.getViewByID(view, R.id.tv_multi_gif);
        switch (type) {
            case 1:
                HHLog.i(TAG, "initItemView==" + width + "==" + height);
                frameLayout.setLayoutParams(new LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                singleImgParams = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(singleImgParams);
                break;
            case 2:
            case 3:
                frameLayout.setLayoutParams(moreLayoutParams);
                imageView.setLayoutParams(moreImgParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;

        }

        if (isShowGif) {
            if (GlideImageUtils.getInstance().isGif(url.getThumbImage())) {
                gifView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(url.getThumbImage())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .placeholder(R.drawable.default_img_round)
                        .error(R.drawable.default_img_round)
                        .override(width, height).into(new GlideDrawableImageViewTarget(imageView, 1));
            } else {
                gifView.setVisibility(GONE);
                if (localPhotos!=null&&localPhotos.size()>0&&localPhotos.size()==imagesList.size()) {
                    if(TextUtils.isEmpty(localPhotos.get(position))){
                        Glide.with(getContext()).load(url.getThumbImage())
                                .asBitmap()
                                .placeholder(R.drawable.default_img_round)
                                .error(R.drawable.default_img_round)
                                .transform(new GlideRoundTransform(getContext()))
                                .override(width, height).into(imageView);
                    } else {
                        Glide.with(getContext()).load(url.getThumbImage())
                                .placeholder(R.drawable.default_img_round)
                                .error(R.drawable.default_img_round)
                                .override(width, height)
                                .transform(new GlideRoundTransform(getContext()))
                                .thumbnail(Glide.with(getContext()).load(localPhotos.get(position)))
                                .into(imageView);
                    }
                }else{
                    Glide.with(getContext()).load(url.getThumbImage())
                            .asBitmap()
                            .placeholder(R.drawable.default_img_round)
                            .error(R.drawable.default_img_round)
                            .transform(new GlideRoundTransform(getContext()))
                            .override(width, height).into(imageView);
                }
            }
        } else {
            gifView.setVisibility(GONE);
            GlideImageParam param = new GlideImageParam();
            param.defaultImageId = R.drawable.default_img_round;
            param.widthDes = width;
            param.heightDes = height;
            param.imagePath = url.getThumbImage();
            param.imageView = imageView;
            GlideImageUtils.getInstance().loadRoundImage(getContext(),param);
        }

        imageView.setOnClickListener(new OnSingleClickListener(position));
        return view;

    }

    /**
     * Holds the index of the tapped cell in imagesList and opens the viewer from there.
     */
    private class OnSingleClickListener implements OnClickListener {
        /**
         * Stays 0 when the no-argument constructor is used.
         */
        private int posi=0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi=posi;
        }

        @Override
        public void onClick(View v) {
            // If the first entry has no thumbnail, it is left out of a copy of the list before the
            // viewer opens, and the position is shifted to match.
            ArrayList<HHSmallBigImageImp> list = new ArrayList<HHSmallBigImageImp>(imagesList);
            // Example: if entry 0 has an empty thumbnail and cell 2 is tapped, the viewer opens at
            // index 1 of the shortened list; a tap on cell 0 stays at 0.
            int position = posi;
            HHSmallBigImageImp bigImageImp = list.get(0);
            if(TextUtils.isEmpty(bigImageImp.getThumbImage())){
                list.remove(0);
                if (position > 0) {
                    position--;
                }
            }
            // isShowGif is forwarded so the viewer follows the same GIF setting as the grid.
            CommonUtils.lookBigImgWithGif(getContext(), list,position,isShowGif);

        }
    }


    /**
     * 初始化单张图片大小，计算后的宽和高
     */
    private Map<String, Integer> initSingleWidthAndHeight(String url) {
        // Returns null for an empty path; the caller then adds no single-image view.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        int width = 0;
        int height = 0;

        Map<String, Integer> imgMap = null;
        // For local images the size is read only if the file exists; otherwise null results.
        if (isLocal) {
            imgMap = HHFileUtils.isFileExist(url) ? GlideImageUtils.getInstance().setLocalImageSize(url) : null;
        } else {
            imgMap = GlideImageUtils.getInstance().setNetImageSize(url);
        }
        // A failed size lookup yields null, and no single image is shown.
        if (imgMap == null) {
            return null;
        }
        width = imgMap.get("width");
        height = imgMap.get("height");
        //图片宽或高大于控件最大宽高
        if (width > singleMaxWidth || height > singleMaxHeight) {
            //按压缩比例大的压缩，即假如按宽度计算压缩比例，则宽度缩放到最大值，高度也要等于缩放最大值*比例
            float widthRatio = width * 1.0f / (singleMaxWidth * 1.0f);
            // Example with singleMaxWidth 480 and singleMaxHeight 640: a 1200x900 image gives
            // widthRatio 2.5 and heightRatio about 1.41, so it becomes 480x360. Images within both
            // caps keep their own size and skip the aspect clamp below.
            float heightRatio = height * 1.0f / (singleMaxHeight * 1.0f);
            if (widthRatio >= heightRatio) {
                width = singleMaxWidth;
                height = (int) (height / widthRatio);
                // Caps wide images at 2:1; for example 2000x400 scales to 480x96, a ratio of 5, so
                // the height is raised to 240 and center-crop trims the sides.
                if ((width * 1.0f) / (height * 1.0f) > 2.0f) {
                    height = (int) (width / 2.0f);
                }
            } else {
                height = singleMaxHeight;
                width = (int) (width / heightRatio);
                // Caps tall images at 1:2; for example 300x2000 scales to 96x640, so the width is
                // raised to 320.
                if ((height * 1.0f) / (width * 1.0f) > 2.0f) {
                    width = (int) (height / 2.0f);
                }
            }
        }

        // A zero side, from the lookup or from integer truncation while scaling, is treated as
        // unusable.
        if (width == 0 || height == 0) {
            return null;
        }
        Map<String, Integer> retMap = new HashMap<String, Integer>();
        retMap.put("width", width);
        retMap.put("height", height);
        return retMap;
    }

    /**
     * Takes effect only on the next setList call, because cell sizes and params are computed
     * there.
     */
    public void setImgPadding(int pxImagePadding) {
        this.pxImagePadding = pxImagePadding;
    }

    /**
     * Example: screenWidth 720 and padding 9 give singleMaxWidth 480 and moreImageSize (720 − 18)
     * / 3 = 234. A non-positive width leaves the previous values unchanged.
     */
    private void setImageSize(int screenWidth) {
        // 动态设置刚开始列表时的图片大小
        if (screenWidth > 0) {
            singleMaxWidth = (screenWidth / 3) * 2;
            // 去除空隙后每张图片的大小
            moreImageSize = (screenWidth - pxImagePadding * 2) / 3;
        }
    }

    /**
     * The width is shared by all images with n − 1 gaps; for 720, padding 9 and five images, (720
     * − 36) / 5 = 136. Four images also use this formula even though they are laid out 2x2.
     */
    private void setImageSizeMatchParent(int screenWidth) {
        // 动态设置刚开始列表时的图片大小
        if (screenWidth > 0) {
            singleMaxWidth = screenWidth;
            if (imagesList != null && imagesList.size() > 0) {
                // 去除空隙后每张图片的大小
                moreImageSize = (screenWidth - pxImagePadding * (imagesList.size() - 1))/imagesList.size();
            }
        }
    }
}
