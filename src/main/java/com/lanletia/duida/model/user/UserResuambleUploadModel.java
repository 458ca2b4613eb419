/*
 * Describes an upload task as string fields plus an imageList of UserResuambleUploadImgModel
 * entries, each read and replaced through plain accessors. The list getter returns the stored
 * reference, so images added to it become part of this task without a setter call. An unset list
 * is null rather than empty.
 */
package com.lanletia.duida.model.user;

import java.util.ArrayList;

public class UserResuambleUploadModel {

    private String id;
    private String type;
    private String work_name;
    /**
     * is_sync and is_uploading are separate string flags; nothing here stops both from being set
     * at once, and their accepted values come from the callers.
     */
    private String is_sync;
    private String is_uploading;
    /**
     * The three spare fields carry no meaning assigned by this class and mirror the spare fields
     * on UserResuambleUploadImgModel.
     */
    private String spare_first;
    private String spare_second;
    private String spare_third;
    private String add_time;
    private String module_name;
    private String user_id;


    /**
     * work_sn is kept apart from id and work_name; no method derives it from either, so each one
     * must be set on its own.
     */
    private String work_sn;
    private ArrayList<UserResuambleUploadImgModel> imageList;


    public String getWork_sn()
    {
        return work_sn;
    }

    public void setWork_sn(String work_sn)
    {
        this.work_sn = work_sn;
    }




    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getIs_sync()
    {
        return is_sync;
    }

    public void setIs_sync(String is_sync)
    {
        this.is_sync = is_sync;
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

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getIs_uploading()
    {
        return is_uploading;
    }

    public void setIs_uploading(String is_uploading)
    {
        this.is_uploading = is_uploading;
    }

    public String getWork_name()
    {
        return work_name;
    }

    public void setWork_name(String work_name)
    {
        this.work_name = work_name;
    }

    public String getAdd_time()
    {
        return add_time;
    }

    public void setAdd_time(String add_time)
    {
        this.add_time = add_time;
    }

    public ArrayList<UserResuambleUploadImgModel> getImageList()
    {
        return imageList;
    }

    /**
     * setImageList stores the list passed in, not a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setImageList(ArrayList<UserResuambleUploadImgModel> imageList)
    {
        this.imageList = imageList;
    }

    public String getModule_name()
    {
        return module_name;
    }

    public void setModule_name(String module_name)
    {
        this.module_name = module_name;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }
}
