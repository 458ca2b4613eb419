/*
 * Edits the user's ID card number. The number can be typed or filled in by scanning the card with
 * an OCR camera. initValues pre-fills the field from the "id_num" extra, asks the OCR SDK for an
 * access token, and starts the native camera helper. A scan is allowed only after the token
 * callback has set hasGotToken. The captured photo is recognised in recIDCard, which writes the
 * number into the field. Submitting checks the length and sends the number on a worker thread. On
 * success processHandlerMsg returns the number to the caller as the "content" extra with
 * RESULT_OK. onDestroy releases the native helper.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.utils.FileUtil;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.File;

/**
 * 修改用户身份证号界面
 *
 */
public class UserEditIdNumActivity extends HHBaseActivity implements View.OnClickListener{

	private EditText idNumEditText;
	private ImageView scanImageView;
	private TextView sureTextView;

	/**
	 * This field holds the number received from the caller and is overwritten by subMitIdNum. The
	 * worker thread reads the field, not the EditText.
	 */
	private String idNum;  		//身份证号
	
	/**
	 * This "what" value is 0 for a successful submit. It must stay different from 100, which is
	 * the message-only branch in processHandlerMsg.
	 */
	private static final int MSG_wHAT_EDIT_NUM = 0;
	/**
	 * 拍照页面请求码
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	/**
	 * OCR功能是否可用
	 */
	private boolean hasGotToken = false;
	@Override
	public View initView() {
		View convertView = View.inflate(getPageContext(), R.layout.activity_user_edit_id_num, null);
		idNumEditText = getViewByID(convertView, R.id.et_user_info_id_num);
		scanImageView = getViewByID(convertView, R.id.iv_user_info_scan);
		sureTextView = getViewByID(convertView, R.id.tv_user_info_sure);

		return convertView;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.id_num);
		//获取号码
		idNum = getIntent().getStringExtra("id_num");
		// The field is pre-filled only when the caller passed a non-empty "id_num". Otherwise it
		// starts empty.
		if (!TextUtils.isEmpty(idNum)) {
			idNumEditText.setText(idNum);
			//游标置位于最后
			idNumEditText.setSelection(idNumEditText.getText().toString().trim().length());
		}
		// The token arrives later through a callback. Until then hasGotToken stays false and the
		// scan button is refused in checkTokenStatus.
		initAccessTokenLicenseFile();
		// The camera helper is set up with the license the OCR instance holds. Init failures only
		// raise a toast; they do not block the manual-entry path.
		CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
				new CameraNativeHelper.CameraNativeInitCallback() {
					@Override
					public void onError(int errorCode, Throwable e) {
						HHLog.i("Lyb", "errorCode1111===="+errorCode);
						String msg;
						switch (errorCode) {
							//本地库加载失败
							case 10:
								msg = getString(R.string.hint_so_fail);
								break;
							//授权失败
							case 11:
								msg = getString(R.string.hint_token_error);
								break;
							//初始化失败
							case 12:
								msg = getString(R.string.hint_control);
								break;
							// Any other error code is shown as its bare number.
							default:
								msg = String.valueOf(errorCode);
						}
						HHTipUtils.getInstance().showToast(getPageContext(), msg);
					}
				});

	}

	@Override
	public void initListeners() {
		scanImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//扫描
			case R.id.iv_user_info_scan:
				// This stops the camera from opening before the OCR token is available.
				// checkTokenStatus shows its own toast when it refuses.
				if (!checkTokenStatus()) {
					return;
				}
				// The camera writes its photo to the path from FileUtil.getSaveFile.
				// onActivityResult builds the path again the same way, so both calls must resolve
				// to the same file.
				Intent intent = new Intent(getPageContext(), CameraActivity.class);
				intent.putExtra("outputFilePath",
						FileUtil.getSaveFile(getPageContext()).getAbsolutePath());
				intent.putExtra("nativeEnable",
						true);
				intent.putExtra("nativeEnableManual",
						true);
				// Only the front side is requested here. The "back" branch in onActivityResult
				// runs only if the camera reports "IDCardBack".
				intent.putExtra("contentType", "IDCardFront");
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				break;
			//确定
			case R.id.tv_user_info_sure:
				subMitIdNum();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results from other requests, or a cancelled capture, are ignored. An empty or unknown
		// contentType also triggers no recognition.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
			String contentType = data.getStringExtra("contentType");
			String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
			if (!TextUtils.isEmpty(contentType)) {
				if ("IDCardFront".equals(contentType)) {
					recIDCard("front", filePath);
				} else if ("IDCardBack".equals(contentType)) {
					recIDCard("back", filePath);
				}
			}
		}
	}


	/**
	 * 发起身份证识别
	 *
	 * @param idCardSide
	 * @param filePath
	 */

	private void recIDCard(String idCardSide, String filePath) {
		// The dialog is closed in both callbacks below. A null result in onResult closes it
		// without any toast.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));

		// 设置身份证正反面
		param.setIdCardSide(idCardSide);

		// 设置方向检测
		param.setDetectDirection(true);

		// 设置图像压缩质量
		param.setImageQuality(20);

		// Recognition of the saved image is requested through the OCR SDK. Both onResult and
		// onError touch the views.
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				HHTipUtils.getInstance().dismissProgressDialog();
				if (result != null) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_success);
					// The recognised number replaces the whole field text. The cursor is then
					// moved to the end in the same way as when pre-filling.
					idNumEditText.setText(""+result.getIdNumber());

					//游标置位于最后
					idNumEditText.setSelection(idNumEditText.getText().toString().trim().length());
				}
			}

			@Override
			public void onError(OCRError error) {
				HHTipUtils.getInstance().dismissProgressDialog();
				// Each listed SDK error code maps to a localized message, and three of the codes
				// share the same ID card message.
				switch (error.getErrorCode()){
					case 216630:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_idcard_error);
						break;
					case 216634:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_idcard_error);
						break;
					case 216633:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_idcard_error);
						break;
					case 216500:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.unknown_error);
						break;
					case 110:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.token_time_out);
						break;
					case 283504:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					case 283505:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.server_returns);
						break;
					case 283602:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.time_error);
						break;
					// Any code not listed falls back to the SDK's own error message text.
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), error.getMessage());
						break;
				}
			}
		});
	}

	/**
	 * 检查是否已获取token，未获取时给出提示
	 *
	 * @return
	 */
	private boolean checkTokenStatus() {
		// Returns the flag unchanged. The toast appears only when the answer is false.
		if (!hasGotToken) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_token_no_find);
		}
		return hasGotToken;
	}

	/**
	 * 以license文件方式初始化
	 */
	private void initAccessTokenLicenseFile() {
		// Only onResult sets hasGotToken. A failed init leaves scanning disabled for the life of
		// this screen and shows a toast.
		OCR.getInstance(getPageContext()).initAccessToken(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken accessToken) {
				accessToken.getAccessToken();
				hasGotToken = true;
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
				HHLog.i("Lyb", "error===="+error);
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_init_linece);
			}
		}, getPageContext());
	}


	/**
	 * 提交号码
	 */
	private void subMitIdNum() {
		// The checked value is stored in the field so that the worker thread sends exactly this
		// trimmed text.
		idNum = idNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(idNum)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_id_num);
			return;
		}
		// The minimum is 18 characters after trimming. For example, 17 characters are rejected,
		// while 18 or more pass; longer input is not cut down.
		if (idNum.length() < 18) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_id_num);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The user ID, the number, and "10" are sent, with the "10" passed as it stands.
				String result = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils.getUserID(getPageContext())
						, idNum, "10");
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// A response code of 100 counts as success. Any other code goes to
				// sendHandlerErrorMsg with the server message.
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_wHAT_EDIT_NUM, responceCode, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_wHAT_EDIT_NUM:
			// The success toast shows the server message carried in msg.obj.
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			//将此号码返回个人信息页面
			Intent intent = new Intent();
			// The value returned to the caller is read again from the EditText, and this local
			// hides the field of the same name.
			String idNum = idNumEditText.getText().toString().trim();
			intent.putExtra("content", idNum);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// For this branch, arg1 set to -1 shows the network-error text. Otherwise the server
		// message in msg.obj is shown.
		case 100:
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}else{
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 释放本地质量控制模型
		CameraNativeHelper.release();
		// The native helper is released before the base class finishes tearing down the activity.
		super.onDestroy();
	}
}
