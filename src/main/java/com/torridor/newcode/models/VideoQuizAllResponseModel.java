package com.torridor.newcode.models;

import java.io.Serializable;
import java.util.ArrayList;

/** One evaluated response to a video quiz, with its evaluated answers. */
public class VideoQuizAllResponseModel implements Serializable {
    private String response_id;
    private ArrayList<Answer> alVideoQuizResponse = new ArrayList<>();

    public String getResponseId() { return response_id; }

    public ArrayList<Answer> getAlVideoQuizResponse() { return alVideoQuizResponse; }

    public static class Answer implements Serializable {
        private String question;
        private String answer;
        private String score;
        private String remark;

        /** The row that the evaluation screen shows. */
        @Override
        public String toString() {
            return question + "\n" + answer + "\nScore: " + score + "   " + remark;
        }
    }
}
