/*
 * Holds one course review total score as a String, read and written through a single getter and
 * setter.
 */
package com.lanletia.duida.model.student.course;

/**
 *
 * 课程评价总分
 */
public class OrganizationCommentScore {

    private String comment_score;

    public String getComment_score() {
        return comment_score;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }
}
