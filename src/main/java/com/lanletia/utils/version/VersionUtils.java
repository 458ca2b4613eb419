/*
 * Single shared entry point for update checks. updateNewVersion builds a new NewVersionUtils whose
 * fetch posts category=1 to system/checksoftversion through BaseDataManager. HHModelUtils turns
 * the response into a VersionModel, the checker is set to install on completion, and the check
 * starts. stopUpdate acts on the most recently created checker.
 */
package com.lanletia.utils.version;

import android.content.Context;

import com.huahan.hhbaseutils.HHAppUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：apk版本升级
 **/
public class VersionUtils {
	public static final String tag = VersionUtils.class.getName();

	private static VersionUtils mVersionUtils;
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static VersionUtils getInstence(){
		if(mVersionUtils == null){
			mVersionUtils = new VersionUtils();
		}
		return mVersionUtils;
	}
	//下载中标志
	private boolean isDownloading = false;

	public void setVariableValue(boolean value){
		isDownloading = value;
	}

	public boolean getVariableValue(){
		return isDownloading;
	}

	/**
	 * 获取App版本名
	 */
	public String getVersionName(Context ctx) {
		return HHAppUtils.getVerName(ctx);
	}
	
	private NewVersionUtils versionUtils;
	
	public void stopUpdate(){//停止更新
		HHLog.i("chen", "stopUpdate=="+(versionUtils == null ? 0 : versionUtils));
		if(versionUtils != null) {
			versionUtils.stopUpdate();
		}
	}

	public void updateNewVersion(Context context, boolean isToast) {
		// Replaces any earlier checker, so stopUpdate reaches only the latest one.
		versionUtils = new NewVersionUtils(context, ConstantParam.APK_DOWNLOAD_PATH,isToast) {
			@Override
			public VersionModel getNewVersionInfo() {
				return (VersionModel) HHModelUtils.getModel("code", "result",
						VersionModel.class, checkVersion(), true);
			}
		};
		versionUtils.installDirect(true);//直接安装
		versionUtils.getNewVersion();
	}

	private String checkVersion() {
        Map<String, String> params = new HashMap<>();
		params.put("category", "1");
		return BaseDataManager.getResultWithVersion("system/checksoftversion", params);
	}

}
