/*
 * Process-wide singleton wrapping DBHelper that reads and writes search history, login history and
 * resumable upload tasks. Most methods open a database from the shared helper, run one query or
 * update, then close it; all but two are synchronized on the one instance. Search and login writes
 * first query for a matching row and update it, or insert if none exists. Upload tasks are stored
 * as a parent row plus image rows joined by task_id, and their is_sync and is_upload flags move
 * from "0" to "1" as uploads finish.
 */
package com.lanletia.duida.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理者
 */
public class DBManager {


    private static final String TAG = "DBManager";

    //数据库管理者
    private static DBManager manager;

    /**
     * Static, and set only together with manager on the first getInstance call, so every caller
     * shares the first context's helper.
     */
    private static DBHelper helper;

    private DBManager() {
    }

    /**
     * Later calls ignore their context argument and return the instance made by the first call.
     */
    public static synchronized DBManager getInstance(Context mContext) {
        if (manager == null) {
            manager = new DBManager();
            helper = new DBHelper(mContext);
        }
        return manager;
    }

    /**
     * 添加搜索记录，如果有重复记录，则更新数据
     *
     * @param keyWords 记录名称
     * @param type     搜索类型
     */
    public synchronized void addSearchHistory(String keyWords, String type) {
        // Empty or null keywords are dropped before the database is opened.
        if (TextUtils.isEmpty(keyWords)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?", new String[]{keyWords, type}, null,
                null, null);

        ContentValues values = new ContentValues();
        values.put("keyWords", keyWords);
        values.put("type", type);
        // The update writes the same keyWords and type it matched, so it changes nothing in
        // content. Its effect is to avoid a second row, leaving at most one row per keyword/type
        // pair added here.
        if (cursor.getCount() > 0) {
            db.update(TableName.T_SEARCH_HISTORY, values, "keyWords = ? and type = ?", new String[]{keyWords, type});
        } else {
            db.insert(TableName.T_SEARCH_HISTORY, null, values);
        }
        cursor.close();
        db.close();

    }


    /**
     * 根据类型获取搜索历史列表
     *
     * @param type 搜索类型
     */
    public synchronized List<String> getSearchHistoryList(String type) {

        SQLiteDatabase db = helper.getReadableDatabase();
        // No ORDER BY is given, so callers must not rely on the order of the returned keywords.
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
        List<String> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("keyWords")));
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据类型清空历史记录
     */
    public synchronized void deleteSearchHistoryByType(String type) {
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[]{type}, null, null, null);
        // The count check only skips the delete when nothing matches; the delete alone would do
        // the same.
        if (cursor.getCount() > 0) {
            db.delete(TableName.T_SEARCH_HISTORY, "type = ?", new String[]{type + ""});
        }
        cursor.close();
        db.close();
    }

    /**
     * 根据关键词和类型，删除单个历史记录
     *
     * @param keywords 关键词
     * @param type     类型
     */
    public synchronized void deleteSingleSearchHistoryByType(String keywords, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Removes every row with this exact keyword and type. A missing pair deletes nothing.
        db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[]{keywords, type});
        db.close();
    }


    /**
     * 添加登录记录，如果有重复记录，则更新数据
     *
     * @param model 登录记录
     */
    public synchronized void addLoginHistory(LoginAccountNoteModel model) {


        SQLiteDatabase db = helper.getWritableDatabase();

        // Accounts are matched by user_id alone; nick name, login name and head image may change
        // between calls.
        Cursor cursor = db.query(TableName.T_LOGIN_HISTORY, null, "user_id = ?", new String[]{model.getUser_id()}, null,
                null, null);
        ContentValues values = new ContentValues();
        values.put("head_image", model.getHead_image());
        values.put("nick_name", model.getNick_name());
        values.put("login_name", model.getLogin_name());
        // The password goes through encodeMD5_32 twice, nested, and only that result is stored, so
        // the raw password is never written to the table.
        values.put("login_psw", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(model.getLogin_psw())));
        if (cursor.getCount() > 0) {
            db.update(TableName.T_LOGIN_HISTORY, values, "user_id = ?", new String[]{model.getUser_id()});
        } else {
            // user_id is added only for inserts, because an update already selects the row by it.
            values.put("user_id", model.getUser_id());
            db.insert(TableName.T_LOGIN_HISTORY, null, values);
        }
        cursor.close();
        db.close();

    }

    /**
     * 根据user_id删除登录记录
     *
     * @param userId id
     */
    public void deleteLoginHistoryByUserId(String userId) {

        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TableName.T_LOGIN_HISTORY, "user_id = ?", new String[]{userId});
        db.close();
    }


    /**
     * 获取全部登录记录，按id倒序
     */
    public List<LoginAccountNoteModel> getAllLoginNote() {
        List<LoginAccountNoteModel> list = new ArrayList<>();

        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest first by autoincrement id, so the most recently inserted account comes first. An
        // account that was updated keeps its old position.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TableName.T_LOGIN_HISTORY + " order by id desc", null);
        if (cursor.moveToFirst()) {
            do {
                LoginAccountNoteModel model;
                // Columns are read by position in create-table order: 0 id, 1 head_image, 2
                // nick_name, 3 user_id, 4 login_name, 5 login_psw. Reordering the columns in
                // DBHelper would silently swap fields. A null or empty head image is turned into
                // "".
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    model = new LoginAccountNoteModel(cursor.getString(0), "", cursor.getString(2), cursor.getString(3), cursor
                            .getString(4), cursor.getString(5));
                } else
                    model = new LoginAccountNoteModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor
                            .getString(4), cursor.getString(5));

                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * 添加可断点上传任务
     *
     * @param model 任务
     */
    public synchronized void addResuambleUploadTask(UserResuambleUploadModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", model.getType());
        values.put("work_sn", model.getWork_sn());
        values.put("is_sync", "0");
        values.put("work_name", model.getWork_name());
        values.put("add_time", model.getAdd_time());
        values.put("module_name", model.getModule_name());
        values.put("user_id", model.getUser_id());
        // insert returns the new row id, or -1 on failure. For example, a task stored as row 7
        // gives each image task_id "7".
        long task_id = db.insert("t_resuamable_upload", null, values);

        // Images are written only when the task row exists, so no image row points at id -1.
        if (task_id >= 0) {
            for (int i = 0; i < model.getImageList().size(); i++) {
                UserResuambleUploadImgModel imgModel = model.getImageList().get(i);
                ContentValues cv = new ContentValues();
                cv.put("task_id", task_id + "");
                cv.put("local_file_path", imgModel.getLocal_file_path());
                cv.put("net_file_path", imgModel.getNet_file_path());
                cv.put("spare_first", imgModel.getSpare_first());
                // New tasks start with is_sync "0" and every image with is_upload "0"; the two
                // update methods below later set them to "1".
                cv.put("is_upload", "0");
                db.insert("t_resuamable_upload_img", null, cv);
            }
        }
        db.close();
    }

    /**
     * 获取可断点上传任务列表
     *
     * @param isSync 同步状态
     */
    public synchronized List<UserResuambleUploadModel> getResuambleUploadTaskList(String isSync) {

        ArrayList<UserResuambleUploadModel> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // add_time is a text column, so "desc" sorts by string comparison. Newest first holds only
        // if the stored times sort that way as text.
        Cursor cursor = db.rawQuery("select *  from  t_resuamable_upload where is_sync = ? order by add_time desc", new String[]
                {isSync});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                UserResuambleUploadModel model = new UserResuambleUploadModel();
                model.setWork_sn(cursor.getString(cursor.getColumnIndex("work_sn")));
                model.setType(cursor.getString(cursor.getColumnIndex("type")));
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setIs_sync(cursor.getString(cursor.getColumnIndex("is_sync")));
                model.setWork_name(cursor.getString(cursor.getColumnIndex("work_name")));
                model.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
                model.setModule_name(cursor.getString(cursor.getColumnIndex("module_name")));
                model.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));

                // Runs one image query per task while the outer cursor is still open. The id read
                // back as text matches the task_id text written in addResuambleUploadTask.
                Cursor imgCursor = db.rawQuery("select *  from  t_resuamable_upload_img where task_id = ?", new String[]{model
                        .getId()});
                ArrayList<UserResuambleUploadImgModel> imgList = new ArrayList<>();
                if (imgCursor.getCount() > 0) {
                    while (imgCursor.moveToNext()) {
                        UserResuambleUploadImgModel imgModel = new UserResuambleUploadImgModel();
                        imgModel.setIs_upload(imgCursor.getString(imgCursor.getColumnIndex("is_upload")));
                        imgModel.setLocal_file_path(imgCursor.getString(imgCursor.getColumnIndex("local_file_path")));
                        imgModel.setNet_file_path(imgCursor.getString(imgCursor.getColumnIndex("net_file_path")));
                        imgModel.setSpare_first(imgCursor.getString(imgCursor.getColumnIndex("spare_first")));
                        imgList.add(imgModel);
                    }
                }
                imgCursor.close();
                model.setImageList(imgList);
                list.add(model);
            }
        }
        cursor.close();
        db.close();
        return list;

    }

    /**
     * 更改任务状态
     *
     * @param taskId 任务id
     */
    public synchronized void updateResuambleUploadTask(String taskId) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // id is the primary key, so the loop below runs at most once. An unknown id updates
        // nothing.
        Cursor cursor = db.query("t_resuamable_upload", null, "id = ?", new String[]{taskId}, null, null, null);

        ContentValues values = new ContentValues();
        // Setting is_sync to "1" moves the task out of getResuambleUploadTaskList("0") and into
        // the "1" list.
        values.put("is_sync", "1");

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                db.update("t_resuamable_upload", values, "id = ?", new String[]{taskId});
            }
        }
        cursor.close();
    }


    /**
     * 删除可断点上传任务
     *
     * @param taskId id
     */
    public synchronized void deleteResuambleUploadTask(String taskId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes only the task row. Image rows carrying this task_id are left in
        // t_resuamable_upload_img by this method.
        db.delete("t_resuamable_upload", " id = ? ", new String[]{taskId});
    }

    /**
     * 更改图片任务状态
     *
     * @param net_file_path 图片网络路径
     */
    public synchronized void updateImgUploadState(String net_file_path) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matching is by network path, not by task, so every image row sharing this path across
        // all tasks is marked uploaded. The loop repeats the same update once per match, which
        // gives the same result as running it once.
        Cursor cursor = db.query("t_resuamable_upload_img", null, "net_file_path = ? ", new String[]{net_file_path}, null,
                null, null);
        ContentValues values = new ContentValues();
        values.put("is_upload", "1");

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                db.update("t_resuamable_upload_img", values, "net_file_path = ?", new String[]{net_file_path});
            }
        }
        cursor.close();
    }
}
