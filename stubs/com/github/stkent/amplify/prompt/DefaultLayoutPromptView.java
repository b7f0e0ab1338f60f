// Stand-in for the rating-prompt library (Amplify, not served here): the prompt's questions, plain
// views built in code ("Enjoying <app>?", then rate or feedback, or not now).
package com.github.stkent.amplify.prompt;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultLayoutPromptView extends FrameLayout {
    private final List<IEventListener> listeners = new ArrayList<>();

    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPromptEventListener(IEventListener listener) {
        listeners.add(listener);
    }

    public void show(String appName, Amplify amplify) {
        ask("Enjoying " + appName + "?", "Yes", "No",
                () -> askFor(amplify, true), () -> askFor(amplify, false));
        notifyListeners(PromptViewEvent.PROMPT_SHOWN);
    }

    private void askFor(Amplify amplify, boolean positive) {
        ask(positive ? "Would you mind rating this app?" : "Would you mind giving us some feedback?",
                "Sure thing!", "Not right now",
                () -> answer(amplify, positive, true), () -> answer(amplify, positive, false));
    }

    private void ask(String question, String yes, String no, Runnable onYes, Runnable onNo) {
        removeAllViews();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(question);
        layout.addView(text);
        layout.addView(button(yes, onYes));
        layout.addView(button(no, onNo));
        addView(layout);
    }

    private Button button(String label, Runnable onClick) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> onClick.run());
        return button;
    }

    private void answer(Amplify amplify, boolean positive, boolean agreed) {
        removeAllViews();
        notifyListeners(PromptViewEvent.PROMPT_DISMISSED);
        amplify.onAnswer((Activity) getContext(), positive, agreed);
    }

    private void notifyListeners(PromptViewEvent event) {
        for (IEventListener listener : listeners) listener.notifyEventTriggered(event);
    }
}
