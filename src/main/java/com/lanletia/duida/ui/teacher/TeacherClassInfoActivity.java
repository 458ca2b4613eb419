/*
 * Specializes the shared class detail page for the teacher side: it answers true to isTeacher,
 * supplies no comment or advert views, and sends option, album, course and live taps to other
 * teacher screens. Closing the live, deleting the class and taking it off the shelves each show a
 * progress dialog and then call a data manager on a new thread. The thread posts either its own
 * what code or an error message to the handler, and processHandlerMsg on the UI thread shows the
 * toast and updates the model or finishes the page. Several launched screens share request code
 * 12, and a RESULT_OK reply to it reloads the page through onPageLoad.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.share.ShareUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.teacher.TeacherClassModel;
import com.lanletia.duida.model.teacher.TeacherCourseCommentInfoModel;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.VideoUtils;
import com.lanletia.duida.utils.pop.ShowClassDetailTopMorePopupWindow;

/**
 * 班级详情页的界面
 *
 */
public class TeacherClassInfoActivity extends BaseClassInfoActivity {
    /**
     * Message.what codes posted by the worker threads below and matched in processHandlerMsg; a
     * clash with the case 100 label there would not compile.
     */
    private static final int CLOSE_LIVE = 0;
    private static final int DEL_CLASS = 1;
    private static final int OFF_CLASS = 2;
    /**
     * Built on the first tap of the top "more" view and reused on later taps.
     */
    private ShowClassDetailTopMorePopupWindow topMorePopupWindow;

    @Override
    protected boolean isTeacher() {
        return true;
    }

    /**
     * Returns null, so the teacher page supplies no comment view; bindTeacherCommentValue is left
     * empty to match.
     */
    @Override
    protected View initTeacherCommentView() {
        return null;
    }

    @Override
    protected void bindTeacherCommentValue(TeacherCourseCommentInfoModel commentModel) {

    }

    @Override
    protected View initAdView() {
        return null;
    }

    @Override
    protected void bindAdvertValue() {

    }

    @Override
    protected void hideCommentBottomView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 is shared by course add, live setup, live URL edit and add-student, so a
        // RESULT_OK from any of them reloads the whole page.
        if (resultCode == RESULT_OK && requestCode == 12) {
            onPageLoad();
        }
    }


    @Override
    public void initValues() {
        super.initValues();
        // Only when the intent carries a non-empty info_id is that system message marked read;
        // this runs on its own thread and page loading does not wait for it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    @Override
    protected void onCourseInfoViewClick(String courseId) {
        Intent intent = new Intent(getPageContext(), TeacherCourseInfoActivity.class);
        intent.putExtra("class_course_id", courseId);
        // Forwards the isChildren flag it was opened with, or false when the extra is absent.
        intent.putExtra("isChildren", getIntent().getBooleanExtra("isChildren", false));
        startActivity(intent);
    }

    @Override
    protected void onFirstOptionViewClick() {
        Intent intent = new Intent(getPageContext(), TeacherOutLineListActivity.class);
        intent.putExtra("key_id", getModel().getOrganization_class_id());
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result comes back to onActivityResult here.
        startActivityForResult(intent, -1);
    }

    @Override
    protected void onSecondOptionViewClick() {
        Intent intent = new Intent(getPageContext(), TeacherSignUpOrderActivity.class);
        intent.putExtra("key_id", getModel().getOrganization_class_id());
        intent.putExtra("type", "3");
        intent.putExtra("title", getString(R.string.sign_up_order));
        startActivity(intent);
    }

    @Override
    protected void onTopAlbumViewClick() {
        UserCloudAlbumListActivity.openActivity(getPageContext(), getModel().getOrganization_class_id(), "2", getModel().getOrganization_class_name(), true);
    }

    @Override
    protected void onTopMoreViewClick() {
        showTopMorePopWindow();
    }


    @Override
    protected void onCourseAddViewClick() {
        Intent intent = new Intent(getPageContext(), TeacherClassAddClassCourseActivity.class);
        intent.putExtra("classId", getModel().getOrganization_class_id());
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onLiveViewClick() {
        TeacherClassModel model = getModel();
        // An is_live of "0" opens TeacherDredgeLiveActivity for this class; any other value opens
        // the operation dialog with that state.
        if ("0".equals(model.getIs_live())) {
            Intent intent = new Intent(getPageContext(), TeacherDredgeLiveActivity.class);
            intent.putExtra("organization_class_id", getModel().getOrganization_class_id());
            startActivityForResult(intent, 12);
        } else {
            showLiveOperDialog(model.getIs_live());
        }
    }

    /**
     * 显示直播操作的dialog
     *
     * @param liveState
     */
    private void showLiveOperDialog(final String liveState) {
        // The switch below relies on each array's item order. For state "1", index 1 edits the
        // live URL and index 2 closes the live; for other states, index 1 closes it.
        int arrayId = "1".equals(liveState) ? R.array.teacher_live_oper_with_look : R.array.teacher_live_oper;
        DialogUtils.showOperDialog(getPageContext(), arrayId, new HHDialogOperListener() {

            @Override
            public void onClick(Dialog dialog, int clickIndex) {
                dialog.dismiss();
                switch (clickIndex) {
                    case 0:
                        // Case 0 reads is_live from the model again rather than using liveState,
                        // so playback depends on the model's current value.
                        TeacherClassModel model = getModel();
                        HHLog.i("zxk", "isLive==" + model.getIs_live());
                        if ("1".equals(model.getIs_live())) {
                            HHLog.i("zxk", "isLive==");
                            // 能够播放直播
                            if ("1".equals(model.getLink_type())) {
                                // Playback needs a negative start and a positive end. For example,
                                // "-30" and "1200" play with 1200 passed as an int, while a start
                                // of "5" or an end of "0" shows the hint toast instead. 0f is
                                // passed to the parser as the fallback value.
                                float first_start_time = TurnsUtils.getFloat(model.getFirst_start_time(), 0f);
                                float first_end_time = TurnsUtils.getFloat(model.getFirst_end_time(), 0f);

                                if (first_start_time < 0 && first_end_time > 0) {
                                    VideoUtils.playVideo(getPageContext(), getModel().getLive_url(), "", (int) first_end_time);
                                } else {
                                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                                }
                            } else if ("2".equals(model.getLink_type())) {
                                // With link_type "2" the first window is checked before the
                                // second, so when both qualify the first end time is the one used.
                                float first_start_time = TurnsUtils.getFloat(model.getFirst_start_time(), 0f);
                                float first_end_time = TurnsUtils.getFloat(model.getFirst_end_time(), 0f);
                                float second_start_time = TurnsUtils.getFloat(model.getSecond_start_time(), 0f);
                                float second_end_time = TurnsUtils.getFloat(model.getSecond_end_time(), 0f);
                                if (first_start_time < 0 && first_end_time > 0) {
                                    VideoUtils.playVideo(getPageContext(), getModel().getLive_url(), "", (int) first_end_time);
                                } else if (second_start_time < 0 && second_end_time > 0) {
                                    VideoUtils.playVideo(getPageContext(), getModel().getLive_url(), "", (int) second_end_time);
                                } else {
                                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                                }
                            }
                            else {
                                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                            }
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                        }
                        break;
                    case 1:
                        if ("1".equals(liveState)) {
                            // Reopens the setup screen with the current live URL as content, so it
                            // can be edited; the result comes back under request code 12.
                            Intent intent = new Intent(getPageContext(), TeacherDredgeLiveActivity.class);
                            intent.putExtra("organization_class_id", getModel().getOrganization_class_id());
                            intent.putExtra("content", getModel().getLive_url());
                            startActivityForResult(intent, 12);
                        } else {
                            closeLive();
                        }
                        break;
                    case 2:
                        closeLive();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showTopMorePopWindow() {
        if (topMorePopupWindow == null) {
            topMorePopupWindow = new ShowClassDetailTopMorePopupWindow(getPageContext());
        }
        // The listeners are passed in this order: delete class, take off shelves, add student
        // (request code 12), share.
        topMorePopupWindow.showView(getPageContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delClass();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offClass();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), TeacherAddStudentActivity.class);
                intent.putExtra("organization_class_id", getModel().getOrganization_class_id());
                intent.putExtra("class_type", getModel().getClass_type());
                startActivityForResult(intent, 12);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addShareInfo();
            }
        });
        // Anchored to the base bottom layout with NO_GRAVITY at offset 0,0.
        topMorePopupWindow.showAtLocation(getBaseBottomLayout(), Gravity.NO_GRAVITY, 0, 0);

    }

    //添加分享信息
    private void addShareInfo() {
        HHShareModel hhShareModel = new HHShareModel();
        hhShareModel.setTitle(getModel().getShare_title());
        hhShareModel.setDescription(getModel().getShare_content());
        // The thumbnail is set only if the bundled logo decodes. The image URL is an empty string,
        // and the link and text come from the model's share fields.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (bitmap != null) {
            hhShareModel.setThumpBitmap(bitmap);
        }
        hhShareModel.setImageUrl("");
        hhShareModel.setLinkUrl(getModel().getShare_url());
        ShareUtils.getInstance().showShareWindow(TeacherClassInfoActivity.this, hhShareModel, getHandler());
    }


    /**
     * 显示点击三点按钮的dialog
     */
    private void showTopMoreOperDialog() {
        // A list dialog that offers delete, take off shelves and add student by click index,
        // without the share entry that the popup has.
        DialogUtils.showOperDialog(getPageContext(), R.array.teacher_class_top, new HHDialogOperListener() {

            @Override
            public void onClick(Dialog dialog, int clickIndex) {
                dialog.dismiss();
                switch (clickIndex) {
                    case 0:
                        delClass();
                        break;
                    case 1:
                        offClass();
                        break;
                    case 2:
                        Intent intent = new Intent(getPageContext(), TeacherAddStudentActivity.class);
                        intent.putExtra("organization_class_id", getModel().getOrganization_class_id());
                        intent.putExtra("class_type", getModel().getClass_type());
                        startActivityForResult(intent, 12);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 关闭直播
     */
    private void closeLive() {
        // The progress dialog shown here is closed in processHandlerMsg for any message except
        // SHOW_VIEW, so both paths of the thread below end it.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The empty first argument and state "2" are passed as they stand. Only response
                // code 100 posts CLOSE_LIVE; every other code goes to the error path.
                String code = TeacherInfoDataManager.updateLiveState("", getModel().getOrganization_class_id(), "2");
                int responceCode = JsonParse.getResponceCode(code);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), CLOSE_LIVE, responceCode, HandlerUtils.getHandlerMsg(code));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(code));
                }
            }
        }).start();
    }

    /**
     * Same pattern as closeLive: spinner, network call on a new thread, then DEL_CLASS on code 100
     * or an error message otherwise.
     */
    private void delClass() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String code = TeacherCourseDataManager.delClass(getModel().getOrganization_class_id());
                int responceCode = JsonParse.getResponceCode(code);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_CLASS, responceCode, HandlerUtils.getHandlerMsg(code));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(code));
                }
            }
        }).start();
    }

    /**
     * Same pattern again for taking the class off the shelves, posting OFF_CLASS on success.
     */
    private void offClass() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String code = TeacherCourseDataManager.offShelvesClass(getModel().getOrganization_class_id());
                int responceCode = JsonParse.getResponceCode(code);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), OFF_CLASS, responceCode, HandlerUtils.getHandlerMsg(code));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(code));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dismiss runs before the switch, so the spinner closes even for codes not handled
        // here; SHOW_VIEW from layout changes leaves it open.
        if (msg.what != SHOW_VIEW) {
            HHTipUtils.getInstance().dismissProgressDialog();
        }
        super.processHandlerMsg(msg);
        switch (msg.what) {
            // An arg1 of -1 shows the generic network error string; any other value shows the
            // message text carried in obj.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case CLOSE_LIVE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Clearing is_live to "0" and the URL updates the model without a reload, so the
                // next live tap opens TeacherDredgeLiveActivity again.
                getModel().setIs_live("0");
                getModel().setLive_url("");
                break;
            case DEL_CLASS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // RESULT_OK before finish tells the launching screen that the class changed,
                // because it was deleted or taken off the shelves.
                setResult(RESULT_OK);
                finish();
                break;
            case OFF_CLASS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    /**
     * 更新系统消息未读状态为已读
     */
    private void upDataSystemNews() {
        // Runs without posting anything back; the return value of updateSystemState is ignored.
        new Thread() {

            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }

        }.start();
    }


}
