/*
 * Turns a JSON array of quiz questions into QuizQuestion objects, shuffling both the questions and
 * their answers, and links the first question to the hosting QuizActivity. QuizResponseHandler
 * calls parseQuestions with the server's reply and reads parentActivity to show load errors;
 * context, menu and url are only stored here.
 */
package app.content.builder;

import android.content.Context;

import app.chapters.ChapterMenu;
import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import quiz.QuizQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class QuizRepository {
    public final Context context;
    public final ChapterMenu menu;
    public final String url;
    public final QuizActivity parentActivity;

    /**
     * The array must hold at least one question: questions.get(0) throws on an empty list. A missing key
     * escapes as an unchecked JSONException.
     */
    public final List<QuizQuestion> parseQuestions(JSONArray array) {
        try {
            List<quiz.QuizQuestion> questions = new ArrayList<>();
            for (int i = 0, size = array.length(); i < size; i++) {
                // answerOrder lists which numbered answer/isRight pair fills each of the four
                // slots.
                List<String> answerOrder = new ArrayList<>(Arrays.asList("1", "2"));
                // For true/false questions, only pairs 1 and 2 swap at random while 3 and 4 stay
                // in the last two slots. Other types shuffle all four, so the order [3,1,4,2] puts
                // answer3 and isRight3 in the first slot.
                if ("TF".equals(array.getJSONObject(i).getString("type"))) {
                    Collections.shuffle(answerOrder);
                    answerOrder.add("3");
                    answerOrder.add("4");
                } else {
                    answerOrder.add("3");
                    answerOrder.add("4");
                    Collections.shuffle(answerOrder);
                }
                // Every type reads all four answer and isRight keys, so a true/false entry still
                // needs answer3, answer4, isRight3 and isRight4 to be present.
                questions.add(new QuizQuestion(array.getJSONObject(i).getString("type"),//0
                        array.getJSONObject(i).getString("question"), //1
                        array.getJSONObject(i).getString("answer" + answerOrder.get(0)),//2
                        array.getJSONObject(i).getInt("isRight" + answerOrder.get(0)),//3
                        array.getJSONObject(i).getString("answer" + answerOrder.get(1)),//4
                        array.getJSONObject(i).getInt("isRight" + answerOrder.get(1)),//5
                        array.getJSONObject(i).getString("answer" + answerOrder.get(2)),//6
                        array.getJSONObject(i).getInt("isRight" + answerOrder.get(2)),//7
                        array.getJSONObject(i).getString("answer" + answerOrder.get(3)),//8
                        array.getJSONObject(i).getInt("isRight" + answerOrder.get(3)),//9
                        array.getJSONObject(i).getString("image")));//10
            }
            // Questions are shuffled before the first one is marked, so the activity and the flag
            // go to whichever question lands first, not to the first one in the array.
            Collections.shuffle(questions);
            questions.get(0).activity = parentActivity;
            questions.get(0).isFirstQuestion = Boolean.TRUE;
            return questions;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public QuizRepository(Context context, ChapterMenu submenu, String url, QuizActivity parentActivity) {
        super();
        this.context = context;
        this.menu = submenu;
        this.url = url;
        this.parentActivity = parentActivity;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
