/*
 * Manages resumable upload tasks stored in the local database. It lists them, uploads their images
 * to an OSS bucket, reports finished tasks to the server and deletes tasks on request. Startup
 * runs two independent paths that meet in processHandlerMsg: initValues asks for an STS token that
 * comes back as message 13 and builds the OSS client, while onPageLoad reads the task list on a
 * worker thread and delivers it as GET_TASK_LIST. Uploading needs both, so whichever finishes
 * second starts upload(), and pendingUpload covers the case where the token arrives first.
 * Background work reports back through the fragment handler, and each reload reassigns list.
 */
package com.lanletia.duida.fragment.user;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.huahan.hhbaseutils.HHNetWorkUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserResuambleUploadTaskAdapter;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.CloudDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.utils.oss.ResuambleUploadSamples;
import com.lanletia.utils.oss.StsModel;
import com.lanletia.utils.oss.StsTokenSamples;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：上传管理<br/>
 */
public class UserResuambleUploadFragment extends HHBaseDataFragment implements AdapterViewClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The endpoint and bucket are passed to the OSS client and to ResuambleUploadSamples, so every
     * task uploads into this single bucket.
     */
    private static final String endpoint = ConstantParam.OSS_ENDPOINT;
    // 访问的bucket名
    private static final String testBucket = "tiantianxiangshang-hz";

    private ListView listView;
    /**
     * Tasks read from the database. It stays null until the first load finishes, and case 13 uses
     * that null to tell that the list has not arrived yet.
     */
    private List<UserResuambleUploadModel> list;
    private UserResuambleUploadTaskAdapter adapter;
    private OSSCredentialProvider mCredentialProvider;
    /**
     * Created once by setOssClient and then reused for every upload.
     */
    private OSS oss;
    private StsTokenSamples stsTokenSamples;
    private ResuambleUploadSamples resuambleUploadSamples;
    /**
     * Set when the token arrives before any task list has loaded. The GET_TASK_LIST branch clears
     * it and uses it, so the deferred upload starts only once from there.
     */
    private boolean pendingUpload;

    /**
     * Message codes placed in what and shared between the worker threads and processHandlerMsg;
     * codes 8, 13 and 9999 are handled below as literals.
     */
    private static final int GET_TASK_LIST = 0;
    private static final int DELETE_TASK = 1;
    private static final int NOTIFY_UPLOAD_COMPLETE = 9;
    private static final int NOTIFY_UPLOAD_CLOUD_ALBUM_COMPLETE = 10;

    @Override
    public boolean initOnCreate() {

        // Empties the base top layout before the page builds its content.
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public void onPageLoad() {
        // Each page load rereads the task list from the database instead of reusing list.
        getResuambleUploadTaskList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        listView = (ListView) getViewByID(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        // The token request is given the fragment's handler, and its result is handled as message
        // 13 in processHandlerMsg.
        stsTokenSamples = new StsTokenSamples(getHandler());
        stsTokenSamples.getStsTokenAndSet();
    }

    @Override
    public void initListeners() {
        // Only long press is wired; short clicks through adapterViewClick do nothing.
        listView.setOnItemLongClickListener(this);

    }


    /**
     * 设置OssClient信息
     */
    private void setOssClient(String accessKeyId, String secretKeyId, String securityToken) {

        // On later tokens the existing client is kept and only the three credentials are swapped
        // in place. The cast holds because mCredentialProvider is only ever assigned an
        // OSSStsTokenCredentialProvider.
        if (mCredentialProvider != null && oss != null) {
            ((OSSStsTokenCredentialProvider) mCredentialProvider).setAccessKeyId(accessKeyId);
            ((OSSStsTokenCredentialProvider) mCredentialProvider).setSecretKeyId(secretKeyId);
            ((OSSStsTokenCredentialProvider) mCredentialProvider).setSecurityToken(securityToken);
            return;
        }

        mCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        // The client is built with mCredentialProvider, so a later token updates the provider the
        // client uses.
        OSSCredentialProvider ossCredentialProvider2 = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);

        // 15 s connect and socket timeouts, at most 5 parallel requests and 2 retries per failed
        // request.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        OSSLog.disableLog(); // 关闭日志
        // Uses the application context so the client does not keep a reference to the fragment.
        oss = new OSSClient(getContext().getApplicationContext(), endpoint, mCredentialProvider, conf);
    }

    /**
     * 查询所有
     */
    private void getResuambleUploadTaskList() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the calling thread. The "0" argument is passed to the query as it
                // stands, and the result replaces list before GET_TASK_LIST is sent.
                list = DBManager.getInstance(getPageContext()).getResuambleUploadTaskList("0");
                sendHandlerMessage(GET_TASK_LIST);

            }
        }).start();
    }


    /**
     * 上传
     */
    private void upload() {
        List<UserResuambleUploadModel> taskList = new ArrayList<>();
        // Keeps only tasks whose local image files all still exist. sum counts missing files, so a
        // task with one deleted image is skipped entirely, while a task with no images passes.
        for (int i = 0; i < list.size(); i++) {
            int sum = 0;
            for (int j = 0; j < list.get(i).getImageList().size(); j++) {

                File file = new File(list.get(i).getImageList().get(j).getLocal_file_path());
                if (!file.exists()) {
                    sum++;
                }
            }
            if (sum == 0) {
                taskList.add(list.get(i));
            }
        }
        // The resumable upload runs on its own thread and is handed the handler along with the
        // client, the bucket and the filtered tasks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resuambleUploadSamples = new ResuambleUploadSamples(oss, testBucket, taskList, getHandler());
                resuambleUploadSamples.resumableUpload();

            }
        }).start();

    }

    /**
     * 任务的图片全部上传后，将图片地址提交到服务器
     *
     * @param pos
     */
    private void notifyImageUploadComplete(final int pos) {

        // Continues only when every image of the task has is_upload "1". A task with an empty
        // image list also passes and ends up with an empty file name string.
        final UserResuambleUploadModel model = list.get(pos);
        int sum = 0;
        for (int i = 0; i < model.getImageList().size(); i++) {
            if ("1".equals(model.getImageList().get(i).getIs_upload()))
                sum++;
        }
        if (model.getImageList().size() != sum)
            return;
        ArrayList<UserResuambleUploadImgModel> imgList = model.getImageList();
        // Joins the server paths as path,512000 separated by |. For example, images a.jpg and
        // b.jpg give "a.jpg,512000|b.jpg,512000".
        String fileName = "";
        for (int i = 0; i < imgList.size(); i++) {

            if (TextUtils.isEmpty(fileName)) {
                fileName = imgList.get(i).getNet_file_path() + ",512000";
            } else {
                fileName += ("|" + imgList.get(i).getNet_file_path() + ",512000");

            }
        }

        // The values are copied into finals so the worker thread can read them.
        final String keyId = model.getUser_id();
        final String type = model.getType();
        final String finalFileName = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg = getHandler().obtainMessage();
                String json = "";
                // Types "1" and "2" make the same call and report as
                // NOTIFY_UPLOAD_CLOUD_ALBUM_COMPLETE; any other type makes no server call.
                switch (model.getType()) {
                    case "1":
                        json = CloudDataManager.addCloudeEffect(keyId, type, finalFileName);
                        msg.what = NOTIFY_UPLOAD_CLOUD_ALBUM_COMPLETE;
                        break;
                    case "2":
                        json = CloudDataManager.addCloudeEffect(keyId, type, finalFileName);
                        msg.what = NOTIFY_UPLOAD_CLOUD_ALBUM_COMPLETE;
                        break;


                }
                int code = JsonParse.getResponceCode(json);
                // Code 100 counts as success: the task is marked synced both in memory and in the
                // database. The code is sent to the handler in every case, so failures are shown
                // as toasts.
                if (code == 100) {
                    model.setIs_sync("1");
                    DBManager.getInstance(getPageContext()).updateResuambleUploadTask(model.getId());
                }
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * 根据ID删除任务
     *
     * @param id
     */
    private void deleteTaskById(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DBManager.getInstance(getPageContext()).deleteResuambleUploadTask(id);
                sendHandlerMessage(DELETE_TASK);
            }
        }).start();

    }

    @Override
    public void adapterViewClick(int position, View clickView) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // The task id is captured at long-press time and used when the delete is confirmed.
        final String taskId = list.get(position).getId();
        // The confirm button dismisses the dialog and deletes the task; the cancel button only
        // dismisses it.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.urut_sure_delete), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View clickView) {
                dialog.dismiss();
                deleteTaskById(taskId);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View clickView) {
                dialog.dismiss();
            }
        }, true);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void processHandlerMsg(Message msg) {

        // Runs first for every message type, so any progress dialog closes whatever the outcome.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_TASK_LIST:
                // An empty list switches the page to the no-data view instead of building the
                // adapter.
                if (list.size() != 0) {
                    changeLoadState(HHLoadState.SUCCESS);
                    // pos starts at 0, so when no task has all its files present, the first task
                    // is still passed to notifyImageUploadComplete.
                    int pos = 0;
                    for (int i = 0; i < list.size(); i++) {
                        int sum = 0;
                        for (int j = 0; j < list.get(i).getImageList().size(); j++) {

                            File file = new File(list.get(i).getImageList().get(j).getLocal_file_path());
                            if (!file.exists()) {
                                sum++;
                            }
                        }
                        // The first task whose local files all exist is flagged as uploading
                        // before the adapter receives the list.
                        if (sum == 0) {
                            pos = i;
                            list.get(i).setIs_uploading("1");
                            break;
                        }
                    }
                    notifyImageUploadComplete(pos);
                    adapter = new UserResuambleUploadTaskAdapter(getPageContext(), list);
                    listView.setAdapter(adapter);
                    // This is the token-first case, where the upload deferred by case 13 starts
                    // once the client exists. Clearing the flag first stops later reloads from
                    // starting it again.
                    if (pendingUpload && oss != null) {
                        pendingUpload = false;
                        upload();
                    }
                } else {
                    getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, 0, getPageContext().getString(R.string.urut_no_task));
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 8:
                // 刷新任务列表
                getResuambleUploadTaskList();
                break;
            case NOTIFY_UPLOAD_COMPLETE:

                // A result of -1 shows the network error toast, and 100 refreshes the adapter and
                // reloads the list. 103 has its own toast, and any other code shows the generic
                // failure toast.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:

                        adapter.notifyDataSetChanged();
                        getResuambleUploadTaskList();
                        break;
                    case 103:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_work_effect_103);

                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_work_effect_fa);
                        break;
                }
                break;
            case NOTIFY_UPLOAD_CLOUD_ALBUM_COMPLETE:

                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:

                        // On success the current adapter is refreshed, then the list is reread,
                        // which rebuilds the adapter and runs the completion check on the first
                        // eligible task again.
                        adapter.notifyDataSetChanged();
                        getResuambleUploadTaskList();
                        break;
                    case 103:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_cloud_effect_103);

                        break;
                    case 104:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_cloud_effect_104);

                        break;
                    case 105:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_cloud_effect_105);

                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.urut_add_work_effect_fa);
                        break;
                }
                break;
            case DELETE_TASK:
                // After a delete the list is reloaded, which rebuilds the adapter and repeats the
                // completion check.
                getResuambleUploadTaskList();
                break;
            case 13:
                // 获取STS临时凭证成功
                StsModel model = (StsModel) msg.obj;
                // Each token creates or refreshes the client before anything else in this branch.
                setOssClient(model.getAccessKeyId(), model.getAccessKeySecret(), model.getSecurityToken());
                // Uploading starts here only if the task list has already loaded and is non-empty.
                // A token that arrives before the list loads leaves the start to the list-loaded branch.
                if (list != null && list.size() != 0) {
                    if (oss == null) {
                        return;
                    }
                    upload();

                } else if (list == null) {
                    pendingUpload = true;
                }

                break;
            case 9999:
                // Restarts the upload only while a network connection is reported as available;
                // otherwise the message is ignored.
                if (HHNetWorkUtils.isNetWorkAvilable(getPageContext())) {
                    upload();
                }
                break;
        }
    }

}
