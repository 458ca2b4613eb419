/*
 * Groups a list of comments with one score summary object, each reached through a getter and
 * setter.
 */
package com.lanletia.duida.model.student;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.student.course.OrganizationCommentScore;

import java.util.ArrayList;

public class OrganizationCommentModel {
    /**
     * The list is null until set, so code that iterates it should check first.
     */
    private ArrayList<OrganizationCommentListModel> comment_list;
    @InstanceModel
    private OrganizationCommentScore score_info;

    public OrganizationCommentScore getScore_info() {
        return score_info;
    }

    public ArrayList<OrganizationCommentListModel> getComment_list() {
        return comment_list;
    }

    public void setScore_info(OrganizationCommentScore score_info) {
        this.score_info = score_info;
    }

    public void setComment_list(ArrayList<OrganizationCommentListModel> comment_list) {
        this.comment_list = comment_list;
    }
}
