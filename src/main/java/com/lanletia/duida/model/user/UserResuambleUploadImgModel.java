/*
 * Describes one image inside an upload task, with a local path, a network path, an oss_save_file
 * value and an upload flag, all kept as strings behind plain accessors.
 */
package com.lanletia.duida.model.user;

public class UserResuambleUploadImgModel {

    private String id;
    /**
     * task_id is plain text, and this class enforces no link between it and any other object.
     */
    private String task_id;
    /**
     * local_file_path and net_file_path are independent; setting one does not clear or change the
     * other, so both can be set, or both null, at the same time.
     */
    private String local_file_path;
    private String net_file_path;
    /**
     * is_upload is a string flag, so its meaning depends on the values the callers agree on rather
     * than on a boolean type.
     */
    private String is_upload;
    private String oss_save_file;
    /**
     * spare_first through spare_third are free string slots with no meaning assigned by this
     * class.
     */
    private String spare_first;
    private String spare_second;
    private String spare_third;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTask_id()
    {
        return task_id;
    }

    public void setTask_id(String task_id)
    {
        this.task_id = task_id;
    }

    public String getLocal_file_path()
    {
        return local_file_path;
    }

    public void setLocal_file_path(String local_file_path)
    {
        this.local_file_path = local_file_path;
    }

    public String getNet_file_path()
    {
        return net_file_path;
    }

    public void setNet_file_path(String net_file_path)
    {
        this.net_file_path = net_file_path;
    }

    public String getIs_upload()
    {
        return is_upload;
    }

    public void setIs_upload(String is_upload)
    {
        this.is_upload = is_upload;
    }

    public String getOss_save_file()
    {
        return oss_save_file;
    }

    public void setOss_save_file(String oss_save_file)
    {
        this.oss_save_file = oss_save_file;
    }

    public String getSpare_first()
    {
        return spare_first;
    }

    public void setSpare_first(String spare_first)
    {
        this.spare_first = spare_first;
    }

    public String getSpare_second()
    {
        return spare_second;
    }

    public void setSpare_second(String spare_second)
    {
        this.spare_second = spare_second;
    }

    public String getSpare_third()
    {
        return spare_third;
    }

    public void setSpare_third(String spare_third)
    {
        this.spare_third = spare_third;
    }
}
