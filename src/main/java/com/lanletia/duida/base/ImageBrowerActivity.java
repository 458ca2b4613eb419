/*
 * Shows images full screen on top of the library's pager browser, with a page counter in the title
 * and a save button for remote images. onPageSelected keeps the current index in showPosition. The
 * save button uses that index to pick the image, downloads it on a background thread into the
 * image cache folder, and reports the outcome through the handler to processHandlerMsg. Images
 * flagged local by FLAG_IS_LOCAL get no save button.
 */
package com.lanletia.duida.base;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHDownLoadHelper;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHFabActionModel;
import com.huahan.hhbaseutils.ui.HHImageBrowerActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 *  
 * 图片浏览的基类  
 */
public class ImageBrowerActivity extends HHImageBrowerActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys: the image count shown in the title, and whether the images are local
     * files.
     */
    public static final  String FLAG_IMAGE_LENGTH="flag_image_length";
    public static final  String FLAG_IS_LOCAL="flag_is_local";
    private int length=0;
    private int showPosition=0;
    /**
     * Handler message codes for a finished download, one for success and one for failure.
     */
    private final int DOWN_LOAD_SU=2,DOWN_LOAD_FA=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flags are set before super.onCreate, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<HHFabActionModel> getActionTextsAndImages() {
        return null;
    }

    @Override
    public void initValues() {
        // Both extras default when missing: length to 1, and the start position to 0.
        length=getIntent().getIntExtra(FLAG_IMAGE_LENGTH,1);
        showPosition=getIntent().getIntExtra("flag_image_position",0);
        // The title shows a 1-based index over the total: position 0 of 5 images gives "1" and
        // "5".
        setPageTitle(String.format(getString(R.string.selection_img),""+(showPosition+1),""+length));
        super.initValues();
        HHDefaultTopViewManager topManager= (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        topManager.setTopLineHeight(0);
        topManager.setTopBackground(R.color.half_main_base_color);
        topManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white,0,0,0);
        topManager.getTitleTextView().setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
        // The top bar is taken out of the top layout and added to the container layout instead.
        getBaseTopLayout().removeAllViews();
        getBaseContainerLayout().addView(topManager.getMtopView());
        //不是本地图片时显示保存按钮，用于保存到本地
        if (!getIntent().getBooleanExtra(FLAG_IS_LOCAL,false)){
            TextView more=topManager.getMoreTextView();
            more.setText(R.string.save);
            int padding= HHDensityUtils.dip2px(getPageContext(),8);
            more.setPadding(2*padding,padding,padding,padding);
            more.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A big image that does not start with "http" is treated as already stored
                    // locally, so nothing is downloaded.
                    if (!((HHSmallBigImageImp) getImageList().get(showPosition)).getBigImage().startsWith("http")){
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.already_local);
                        return;
                    }
                    String []permission={Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The download starts only when isRequestPermissions returns false, meaning no
                    // request was raised for the two storage permissions.
                    if (!isRequestPermissions(permission,getResources().getString(R.string.please_open_read_external_storage))) {
                        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.downloading, false);
                        String defaultImage = ((HHSmallBigImageImp) getImageList().get(showPosition)).getDefaultImage();
                        String bigImage = ((HHSmallBigImageImp) getImageList().get(showPosition)).getBigImage();
                        String needDown = "";
                        // The big image is preferred, and the default image is used only when the
                        // big one is empty.
                        if (TextUtils.isEmpty(defaultImage) && TextUtils.isEmpty(bigImage)) {
                            return;
                        } else {
                            if (!TextUtils.isEmpty(bigImage)) {
                                needDown = bigImage;
                            } else if (!TextUtils.isEmpty(defaultImage)) {
                                needDown = defaultImage;
                            }
                        }
                        downImage(needDown);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses this page's Glide requests once the activity is destroyed.
        GlideImageUtils.getInstance().pauseRequests(getPageContext());
    }

    @Override
    public void onActionItemClicked(int actionLevel) {

    }

    /**
     * 下载指定的图片
     * @param downPath
     */
    private void downImage(final String downPath){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.downloading,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name uses the current time in milliseconds, so each save writes a new
                // .jpg file.
                String path= ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
                boolean isSu= HHDownLoadHelper.download(downPath,path);
                Message message=getNewHandlerMessage();
                String tip=getString(R.string.down_finish_save_to)+path;
                if (isSu){
                    message.what=DOWN_LOAD_SU;
                    // After a successful download, the file is registered with the system album so
                    // galleries can show it.
                    HHSystemUtils.updateImageForAlbum(ImageBrowerActivity.this,path);
                }else {
                    message.what=DOWN_LOAD_FA;
                }
                // The tip with the saved path is attached in both cases but shown only on success.
                message.obj=tip;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void initListeners() {
        getViewPager().setOnPageChangeListener(this);
    }




    @Override
    public void onPageSelected(int position) {
        // Keeps showPosition in step with the pager so the save button acts on the image being
        // shown.
        showPosition= position;
        setPageTitle(String.format(getString(R.string.selection_img),""+(position+1),""+length));
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The progress dialog from the save flow is dismissed for every message before the
        // download result is shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case DOWN_LOAD_SU:
                HHTipUtils.getInstance().showToast(getPageContext(),""+msg.obj);
                break;
            case DOWN_LOAD_FA:
                HHTipUtils.getInstance().showToast(getPageContext(),R.string.down_image_failed);
                break;
        }
    }
}
