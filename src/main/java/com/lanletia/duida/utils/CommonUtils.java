/*
 * Static helpers that UI code calls directly: building timestamped cache paths, opening the image
 * viewer, video player and chat screens through intents and RongIM, checking installed apps and
 * location permission, limiting decimal input, offering installed map apps for navigation,
 * formatting goods prices and showing comment dialog fragments. Nearly all methods act only on
 * their arguments; the two volatile flags near the end are the shared state, caching the
 * full-screen result after the first call to isAllScreenDevice.
 */
package com.lanletia.duida.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.huahan.hhbaseutils.HHActivityUtils;
import com.huahan.hhbaseutils.HHAppUtils;
import com.huahan.hhbaseutils.HHFileUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.R;
import com.lanletia.duida.base.ImageBrowerActivity;
import com.lanletia.duida.base.live.LiveCommentDialogFragment;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.OnItemClickListenerForPop;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.WjhCanUseMapModel;
import com.lanletia.duida.ui.rong.ConversationActivity;
import com.lanletia.duida.ui.topic.TopicVideoPlayActivity;
import com.lanletia.duida.utils.pop.ShowPopupWindow;
import com.tencent.open.utils.Global;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 *
 * @description:通用工具类
 */
public class CommonUtils {

    /**
     * Creates the image cache directory if needed, then names the file by current milliseconds;
     * two calls in the same millisecond return the same path.
     */
    public static String createCompressPath() {
        HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
        return ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
    }

    /**
     * 点击放大图片的方法, 能放大的是网络图片
     * @param context 上下文
     * @param list 图片集合
     * @param position 当前点击位置
     */
    public static void lookBigImg(Context context, ArrayList<? extends HHSmallBigImageImp> list, int position) {
        // Delegates with is_local false, so the viewer treats the entries as network images.
        lookBigImg(context, list, position, false);
    }

    /**
     * 点击放大图片的方法
     * @param context 上下文
     * @param list 图片集合
     * @param position 当前点击位置
     * @param is_local 是否为本地图片
     */
    public static void lookBigImg(Context context, ArrayList<? extends HHSmallBigImageImp> list, int position, boolean is_local) {
        // These extra keys are what ImageBrowerActivity receives; flag_image_length carries the
        // list size alongside the list itself.
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        intent.putExtra("flag_default_image_id", R.drawable.default_img);
        intent.putExtra("flag_image_list", list);
        intent.putExtra("flag_image_position", position);
        intent.putExtra("flag_is_local", is_local);
        intent.putExtra("flag_image_length", list.size());
        context.startActivity(intent);
    }
/**
 * 点击放大图片的方法
 *
 * @param context  上下文
 * @param mList    图片集合
 * @param position 当前点击位置
 * @param is_gif   是否包含gif
 */
public static void lookBigImgWithGif(Context context, List<? extends HHSmallBigImageImp> mList, int position, boolean is_gif) {
    // The cast requires the caller to pass an ArrayList; any other List implementation throws
    // ClassCastException here. No flag_is_local extra is set on this path.
    ArrayList<? extends HHSmallBigImageImp> list = (ArrayList<? extends HHSmallBigImageImp>) mList;
    Intent intent = new Intent(context, ImageBrowerActivity.class);
    intent.putExtra("flag_default_image_id", R.drawable.default_img);
    intent.putExtra("flag_image_list", list);
    intent.putExtra("flag_image_position", position);
    intent.putExtra("flag_image_length", list.size());
    context.startActivity(intent);
}
    /**
     * 点击播放视频
     * @param context 上下文
     * @param url  路径
     * @param title 标题
     */
    public static void startVideo(Context context,String url, String title){
        // Passes an empty string as the cover image.
        startVideo(context, url, title, "");
    }

    /**
     * 点击播放视频
     * @param context 上下文
     * @param url  路径
     * @param img 视频封面
     * @param title 标题
     */
    public static void startVideo(Context context,String url, String title, String img){
        Intent intent = new Intent();
        intent.setClass(context, TopicVideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    /**
     * 跟新用户信息
     * @param userId 用户ID
     * @param userName 用户名称
     * @param userImg 用户图片
     */
    public static void refreshUserInfo(String userId,String userName,String userImg) {
        // Replaces RongIM's cached user info for this id so chat screens show the new name and
        // avatar; userImg is parsed into a Uri.
        RongIM.getInstance().
                refreshUserInfoCache(
                        new UserInfo(userId,
                                userName,
                                Uri.parse(userImg)));
    }
    /**
     * Finishes every alive ConversationActivity whose intent data has a targetId query parameter
     * equal to targeId, relying on each such activity having been started with a data Uri.
     */
    public static void destroyChat(String targeId) {
        //关闭之前打开相同的私聊界面
        List<Activity> aliveActivity = HHActivityUtils
                .getInstance().getAliveActivity();
        for (Activity activity : aliveActivity) {
            if (activity instanceof ConversationActivity) {
                ConversationActivity conver = (ConversationActivity) activity;
                Intent intent = conver.getIntent();
                Uri data = intent.getData();
                String targetId = data.getQueryParameter("targetId");
                if(targeId.equals(targetId)){
                    conver.finish();
                }
            }
        }
    }
    // 与某人聊天
    public static void startChat(Context context, Conversation.ConversationType con_type, String targeId, String title) {
        // Rejects the id "0" and the signed-in user's own id with a toast before any RongIM call.
        if("0".equals(targeId)){
            HHTipUtils.getInstance().showToast(context, R.string.they_do_not_exist);
        }else if(UserInfoUtils.getUserID(context).equals(targeId)){
            HHTipUtils.getInstance().showToast(context, R.string.chat_with_myself);
        }else{
            // The chat opens only when the stored rong_error value is empty; otherwise that value
            // decides which toast is shown.
            String connect_error = UserInfoUtils.getUserInfo(context, "rong_error");
            if(TextUtils.isEmpty(connect_error)){
                // Closing an existing screen for the same target first keeps one conversation per
                // target on the activity stack.
                destroyChat(targeId);
                // Any type other than PRIVATE is opened as a group chat.
                if(con_type.equals(Conversation.ConversationType.PRIVATE)) {
                    RongIM.getInstance().startConversation(context, con_type, targeId, title);
                }else{
                    RongIM.getInstance().startGroupChat(context, targeId, title);
                }
            }else{
                String showerror = "";
                // "000" selects the connecting message; any other value is formatted into the
                // connection-failure message.
                if(connect_error.equals("000")){
                    showerror = context.getString(R.string.connecting_chat_server);
                }else{
                    showerror = String.format(context.getString(R.string.failed_to_connect_to_the_chat_server), connect_error);
                }
                HHTipUtils.getInstance().showToast(context, showerror);
            }
        }
    }


    /**
     * Checks installation indirectly: true when some activity resolves a VIEW intent for this
     * custom URI scheme.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * Same resolution check as checkAliPayInstalled, with a different scheme.
     */
    public static boolean checkWeChatInstalled(Context context) {
        Uri uri = Uri.parse("weixin://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * 限制edittext小数点后面最多输入decimalNum位, 总长度最多totalNum位
     */
    public static void decimalNumber(EditText et, final int decimalNum, final int totalNum) {
        // setFilters replaces any filters already on the EditText with this single one; returning
        // null accepts the typed text, returning "" drops it.
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Log.i("wu", "start==" + start + "==end==" + end + "==dstart==" + dstart + "==dend" + dend);
                // Typing "." into an empty field inserts "0." instead.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                // A second "0" after a lone "0" is turned into ".", so the field reads "0." rather
                // than "00".
                if (dest.length() == 1 && dest.toString().equals("0") && source.equals("0")) {
                    dest.subSequence(0, 1);
                    return ".";
                }
                String dValue = dest.toString();
                // Once the existing text is totalNum characters long, every further insertion is
                // rejected; e.g. totalNum 8 and "12345.67" block any input.
                if (dValue.length() >= totalNum) {
                    return "";
                } else {
                    // Splits on a literal dot; more than one part means a decimal part is already
                    // present.
                    String[] splitArray = dValue.split("\\.");
                    if (splitArray.length > 1) {
                        String dotValue = splitArray[1];
                        int diff = et.getText().toString().trim().indexOf(".");
                        // Blocks input only when the decimals are full and the cursor sits after
                        // the dot; e.g. decimalNum 2 and "3.14" reject typing at the end, but
                        // typing at position 0 still gives "13.14".
                        if (dotValue.length() == decimalNum && diff < dstart) {
                            return "";
                        }
                    }
                }

                // Returning null keeps the typed text unchanged.
                return null;
            }
        }});
    }

    /**
     * 唤起可用的地图软件
     */
    public static void showCanUseMapSoft(final Context context, final String toLa, final String toLo, final String toName) {
        // Builds the menu only from installed map apps, in a fixed order, each tagged with a
        // string id "0" to "3" that later selects its launch branch.
        final List<WjhCanUseMapModel> list = new ArrayList<>();
        if (HHAppUtils.isAppInstall(context, "com.baidu.BaiduMap")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("0");
            model.setMapName(context.getString(R.string.baidu_map));
            list.add(model);
        }
        if (HHAppUtils.isAppInstall(context, "com.google.android.apps.maps")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("1");
            model.setMapName(context.getString(R.string.google_map));
            list.add(model);
        }
        if (HHAppUtils.isAppInstall(context, "com.autonavi.minimap")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("2");
            model.setMapName(context.getString(R.string.auto_navi_ap));
            list.add(model);
        }
        if (HHAppUtils.isAppInstall(context, "com.tencent.map")) {
            WjhCanUseMapModel model = new WjhCanUseMapModel();
            model.setMapId("3");
            model.setMapName(context.getString(R.string.tencent_navi_ap));
            list.add(model);
        }
        // With none of the four installed, a toast is shown instead of the popup.
        if (list.size() == 0) {
            HHTipUtils.getInstance().showToast(context, R.string.no_map_can_use);
        } else {
            ShowPopupWindow popupWindow = new ShowPopupWindow(context, list, new OnItemClickListenerForPop() {

                @Override
                public void onItemClicked(int pos) {
                    // pos indexes the filtered list, so the stored id, not the position, decides
                    // which app opens; e.g. if only the third checked package is installed, pos 0
                    // yields id "2".
                    String mapId = list.get(pos).getMapId();
                    // Stays -1 for an id outside "0" to "3", which matches no case below, so
                    // nothing is launched.
                    int mapInt = -1;
                    switch (mapId) {
                        case "0":
                            mapInt = 0;
                            break;
                        case "1":
                            mapInt = 1;
                            break;
                        case "2":
                            mapInt = 2;
                            break;
                        case "3":
                            mapInt = 3;
                            break;
                    }


                    switch (mapInt){
                        //百度
                        case 0:
                            // Each branch catches a failed launch and only prints the stack trace,
                            // so the click returns normally.
                            try {
                                Intent intent = new Intent();
                                // Destination is latitude,longitude followed by the name, with
                                // coord_type declaring the coordinate system as gcj02 and src set
                                // to the package name.
                                intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"+toLa+","+toLo+"|name:"+toName+"&mode=driving&src="+ Global.getPackageName()+"&coord_type=gcj02"));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                            //谷歌
                        case 1:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+toLa+","+toLo+"("+toName+")"));
                                intent.addFlags(0);
                                // Setting an explicit class makes the http URI open in the maps
                                // package rather than in whatever app handles web links.
                                intent.setClassName("com.google.android.apps.maps",
                                        "com.google.android.maps.MapsActivity");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                            //高德
                        case 2:
                            try {
                                // Passes the app name as sourceApplication along with destination
                                // latitude, longitude and name.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("androidamap://route?sourceApplication="+ context.getString(R.string.app_name) +"&dlat="+toLa+"&dlon="+toLo+"&dname="+toName+"&dev=0&t=1"));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                            //腾讯
                        case 3:
                            try {
                                StringBuffer loc = new StringBuffer();

                                // Assembles the drive route URI with tocoord as latitude,longitude
                                // and the destination name appended last.
                                loc.append("qqmap://map/routeplan?type=drive")
                                        .append("&tocoord=").append(toLa)
                                        .append(",").append(toLo)
                                        .append("&to="+toName);

                                Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(loc.toString()));

                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            // The cast requires context to be an Activity; the popup is anchored to its decor view
            // at bottom center.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 根据积分或金额获取价格
     */
    public static String getGoodsValue(Context context,String points,String member_price){
        // Chooses among four texts by whether points and price parse as positive, inserting the
        // original strings; e.g. "100" and "9.9" give the points text, "+", then the price text,
        // while "0" and "0" give the free text.
        String value;
        int point =  TurnsUtils.getInt(points, 0);
        float price =  TurnsUtils.getFloat(member_price, 0f);
        if(point>0){
            if(price>0){
                value = String.format(context.getString(R.string.goods_point), points) + "+" + String.format(context.getString(R.string.goods_member_price), member_price);
            }else{
                value = String.format(context.getString(R.string.goods_point), points);
            }
        }else{
            if(price>0){
                value = String.format(context.getString(R.string.goods_member_price), member_price);
            }else{
                value = context.getString(R.string.free);
            }
        }
        return value;
    }
    /**
     * 点击回复消息的弹出框
     * @param listener 发送回调
     * @param fragmentManager FragmentManager
     * @param bundle 弹出框参数
     */
    public static void showCommentDialogFragment(OnSendClickListener listener,FragmentManager fragmentManager,Bundle bundle) {
        // The listener is attached before show so it is in place once the dialog appears; the
        // bundle carries the dialog's arguments.
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance();
        commentDialogFragment.setSendClickListener(listener);
        if (commentDialogFragment.isAdded()) {
            return;
        }
        commentDialogFragment.setArguments(bundle);
        // Shown under the fixed tag "tag", the same tag the live comment dialog uses.
        commentDialogFragment.show(fragmentManager, "tag");

    }
    /**
     * 直播回复消息的弹出框
     * @param listener 发送回调
     * @param fragmentManager FragmentManager
     * @param bundle 弹出框参数
     */
    public static void showLiveCommentDialogFragment(OnSendClickListener listener, FragmentManager fragmentManager, Bundle bundle) {
        // Same sequence as showCommentDialogFragment, using the live-stream comment dialog class.
        LiveCommentDialogFragment liveDialogFragment = LiveCommentDialogFragment.newInstance();
        liveDialogFragment.setSendClickListener(listener);
        if (liveDialogFragment.isAdded()) {
            return;
        }
        liveDialogFragment.setArguments(bundle);
        liveDialogFragment.show(fragmentManager, "tag");
    }
    /**
     * 判断app是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks for this app's process among the running processes with foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches on a process name equal to the package name, so only the app's main process
            // is considered.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断 用户是否给位置权限
     */
    public static boolean selfPermissionGranted(Context context) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = ContextCompat.checkSelfPermission(context,ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context,ACCESS_FINE_LOCATION)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Memo flags: once mHasCheckAllScreen is true, later calls return mIsAllScreenDevice without
     * measuring again.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The checked flag is set before measuring, so on API below 21 or without a WindowManager
        // the cached answer stays false.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;

        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes system bar areas, so the ratio reflects the full physical
            // display.
            display.getRealSize(point);
            float width, height;
            // Orders the sides so the ratio is always long side over short side, whatever the
            // rotation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // Example: 1080x2160 gives 2.0 and counts as full screen; 1080x1920 gives about 1.78
            // and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * Same naming as createCompressPath, but in the video cache directory with an .mp4 extension.
     */
    public static String createVideoCompressPath() {
        HHFileUtils.createDir(ConstantParam.VIDEO_SAVE_CACHE);
        return ConstantParam.VIDEO_SAVE_CACHE+System.currentTimeMillis()+".mp4";
    }
}
