/*
 * Pairs an average score string with a list of CommentModel entries; the getter returns the stored
 * list reference, which is null until set.
 */
package com.lanletia.duida.model.teacher;

import java.util.ArrayList;

public class CommentInfoModel {
    private String avg_score;

    private ArrayList<CommentModel> class_comment_list;

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public ArrayList<CommentModel> getClass_comment_list() {
        return class_comment_list;
    }

    public void setClass_comment_list(ArrayList<CommentModel> class_comment_list) {
        this.class_comment_list = class_comment_list;
    }
}
