package com.alvonia.insight.data;

/**
 * One answered question of a questionnaire attached to a test result.
 */
public class QuestionAnswerPair {

    public String Question = "";
    public String Answer = "";
}
