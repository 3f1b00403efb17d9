/*
 * Lays the dialog out as one vertical LinearLayout. The button row is added to it in the
 * constructor, so content inserted later lands above that row and takes the height the buttons
 * leave.
 */
package com.galreria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog with a title, a content view and a row of buttons; each button dismisses it.
 */
public class BaseDialog extends Dialog {
    private final LinearLayout root;
    private final LinearLayout buttons;

    public BaseDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }

    public void setDialogContent(View content) {
        // Index 0 puts the content above the button row, and a height of 0 with weight 1 gives it
        // all the leftover space. A second call stacks the newer view on top of the first.
        root.addView(content, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void addButton(int id, String text) {
        Button button = new Button(getContext());
        // The id is the only way to tell buttons apart, since the click handler does nothing but
        // dismiss.
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A width of 0 with weight 1 on every button splits the row into equal shares.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
