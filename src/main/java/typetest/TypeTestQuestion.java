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
    public int score1;
    public int score2;
    public int score3;
    public int score4;

    public TypeTestQuestion(String aQuestion, String aAnswer1, int aScore1, String aAnswer2, int aScore2, String aAnswer3, int aScore3,
                            String aAnswer4, int aScore4) {
        question = aQuestion;
        answerA = aAnswer1;
        score1 = aScore1;
        answerB = aAnswer2;
        score2 = aScore2;
        answerC = aAnswer3;
        score3 = aScore3;
        answerD = aAnswer4;
        score4 = aScore4;
    }
}
