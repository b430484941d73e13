/*
 * Holds one question and answer pair. The constructor sets both strings and the two getters return
 * them; there are no setters.
 */
package com.brivodex.waterreminder.model;

/**
 * One FAQ entry. Gson stores the list in the "faqData" preference, so the field names are the
 * cache format.
 */
public class Faq_Model {

    public Faq_Model(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Renaming these fields changes the keys Gson writes, so entries cached earlier would no
     * longer fill them.
     */
    private String question;
    private String answer;
}
