/*
 * Returns the inquiry content as a list of question models on top of Response; the list is null
 * until set.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.QuestionListModel;

import java.util.List;

public class QuestionListResponse extends Response {

    private List<QuestionListModel> questionlist;//问诊内容

    public List<QuestionListModel> getQuestionlist() {
        return questionlist;
    }

    public void setQuestionlist(List<QuestionListModel> questionlist) {
        this.questionlist = questionlist;
    }
}
