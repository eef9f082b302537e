package typetest;

/**
 * Holds one type-test question: its text and four answers, each with the score that choosing it
 * adds to the result.
 */
public class TypeTestQuestion {

    public String question;
    public String answerA;
    public String answerB;
    public String answerC;
    public String answerD;
    public int right1;
    public int right2;
    public int right3;
    public int right4;

    public TypeTestQuestion(String aQuestion, String aAnswer1, int aIsRight1, String aAnswer2, int aIsRight2, String aAnswer3, int aIsRight3,
                            String aAnswer4, int aIsRight4) {
        question = aQuestion;
        answerA = aAnswer1;
        right1 = aIsRight1;
        answerB = aAnswer2;
        right2 = aIsRight2;
        answerC = aAnswer3;
        right3 = aIsRight3;
        answerD = aAnswer4;
        right4 = aIsRight4;
    }
}
