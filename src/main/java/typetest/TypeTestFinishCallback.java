package typetest;

import com.nortevel.base.learningapp.TypeTest.TypeTestActivity;

import d.e.b.b.a.m;

public class TypeTestFinishCallback extends m {

    public final TypeTestActivity.FinishHandler typeTestActivity;

    public TypeTestFinishCallback(TypeTestActivity.FinishHandler activity) {
        typeTestActivity = activity;
    }

    /**
     * Opens the result screen for the activity held by the handler passed in.
     */
    @Override
    public void a() {
        TypeTestActivity.showResultFor(typeTestActivity.activity);
    }
}
