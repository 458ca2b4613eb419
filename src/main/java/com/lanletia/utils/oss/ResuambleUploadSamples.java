/*
 * Uploads every image of every UserResuambleUploadModel to OSS as a resumable upload, one image at
 * a time. Each upload is started asynchronously but waited on before the next one begins. On
 * success, the image's upload state is updated in the local database and the handler is notified.
 * A client error sends a failure message, while service errors are only logged. The handler is
 * held through a WeakReference so that it can still be garbage collected; if it has been, the
 * messages are dropped.
 */
package com.lanletia.utils.oss;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.lanletia.duida.base.HuahanApplication;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ResuambleUploadSamples {
    private OSS oss;
    private String testBucket;
    private WeakReference<Handler> handler;
    private List<UserResuambleUploadModel> list;

    public ResuambleUploadSamples(OSS oss, String bucket, List<UserResuambleUploadModel> list, Handler handler) {
        this.oss = oss;
        this.testBucket = bucket;
        this.handler = new WeakReference<>(handler);
        this.list = list;
    }

    public void resumableUpload() {
        // Walks the models in list order and, within each model, its images in order, so the
        // uploads finish in that same order.
        for (int g = 0; g < list.size(); g++) {
            ArrayList<UserResuambleUploadImgModel> listImg = list.get(g).getImageList();
            for (int i = 0; i < listImg.size(); i++) {
                // The network path is used as the object key in the bucket, and the local path is
                // the source file.
                ResumableUploadRequest request = new ResumableUploadRequest(testBucket,
                        listImg.get(i).getNet_file_path(), listImg.get(i).getLocal_file_path());
                // When oss is null, a request is built for each image but nothing is uploaded and
                // no message is sent.
                if (oss != null) {
                    request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                        @Override
                        public void onProgress(ResumableUploadRequest request, long currentSize,
                                               long totalSize) {
                        }
                    });
                    //异步调用
                    OSSAsyncTask task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                            Log.i("wu", "success==" + request.getObjectKey());
                            //更新本地图片上传状态
                            DBManager.getInstance(HuahanApplication.getMyApplicationContext()).updateImgUploadState(request.getObjectKey());
                            Handler h = handler.get();
                            if (h != null) {
                                // Sends what = 8 once for each image that succeeds, so N
                                // successful uploads produce N messages.
                                h.sendEmptyMessage(8);
                            }
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest request,
                                              ClientException clientException,
                                              ServiceException serviceException) {
                            // 请求异常
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                                Log.i("wu", "clientExcepion==" + clientException.getMessage());
                                Handler h = handler.get();
                                if (h != null) {
                                    // A client-side failure sends what = 9999, the same code
                                    // StsTokenSamples sends on failure.
                                    h.sendEmptyMessage(9999);
                                }
                            }
                            // Service errors are only logged and send no message to the handler.
                            if (serviceException != null) {
                                // 服务异常
                                Log.i("wu", "ErrorCode==" + serviceException.getErrorCode());
                                Log.i("wu", "RequestId==" + serviceException.getRequestId());
                                Log.i("wu", "HostId==" + serviceException.getHostId());
                                Log.i("wu", "RawMessage==" + serviceException.getRawMessage());
                            }
                        }
                    });
                    // Blocks the calling thread until this upload ends, so the whole call takes as
                    // long as the entire batch.
                    task.waitUntilFinished();
                }
            }
        }
    }
}
