/*
 * Carries one version-check response in string fields, plus a locally set install_direct flag. It
 * is Serializable because it travels to VersionDownloadActivity as an Intent extra.
 */
package com.lanletia.utils.version;

import com.huahan.hhbaseutils.imp.HHVersionImp;
import com.huahan.hhbaseutils.model.HHVersionConvertImp;

import java.io.Serializable;

/**
 * 功能描述：apk版本升级model数据
 **/
public class VersionModel implements HHVersionConvertImp, Serializable {

    /**
     * "version_num": "版本号",
     * "version_name": "版本名称",
     * "update_time": "最后升级时间",
     * "update_content": "更新内容",
     * "itunes_url": "新版APP下载地址",
     * "is_must_update": "是否强制升级（0否 1是）",
     */

    private String version_num;
    private String version_name;
    private String update_time;
    private String update_content;
    /**
     * Fetched with a direct HTTP GET as the APK address by VersionDownloadActivity.
     */
    private String itunes_url;
    /**
     * "1" marks a forced update. The download screen then ignores Back, and Cancel after a silent
     * check finishes the host Activity.
     */
    private String is_must_update;

    /**
     * NewVersionUtils sets this just before launching the download.
     */
    private String install_direct;//是否下载完成自动安装(1表示自动安装)

    /**
     * Copies every field except install_direct, so the copy always has it null.
     */
    private VersionModel newModel() {
        VersionModel model = new VersionModel();
        model.setVersion_num(version_num);
        model.setVersion_name(version_name);
        model.setUpdate_time(update_time);
        model.setUpdate_content(update_content);
        model.setItunes_url(itunes_url);
        model.setIs_must_update(is_must_update);
        return model;
    }

    public String getInstall_direct() {
        return install_direct;
    }

    public void setInstall_direct(String install_direct) {
        this.install_direct = install_direct;
    }

    public String getIs_must_update() {
        return is_must_update;
    }

    public void setIs_must_update(String is_must_update) {
        this.is_must_update = is_must_update;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public void setItunes_url(String itunes_url) {
        this.itunes_url = itunes_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Returns a fresh copy built by newModel rather than this instance.
     */
    @Override
    public HHVersionImp convertToVersionModel() {
        return (HHVersionImp) newModel();
    }
}
