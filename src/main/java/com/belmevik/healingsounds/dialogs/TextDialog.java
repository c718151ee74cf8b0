/*
 * Shows an information dialog with a header, a body text and a close icon that dismisses it. Both
 * constructors inflate the layout and bind the views immediately, so no onCreate override is
 * needed. The String constructor stores header and content and fills the views through setContent.
 * The CharSequence constructor sets the views directly, with auto-linking and a link movement
 * method so addresses in the text can be tapped.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.healingsounds.R;

public class TextDialog extends Dialog implements View.OnClickListener{
    private ImageView close_info;
    private TextView info_text, content_info;
    private Context context;
    /**
     * content is assigned only by the String constructor and stays null with the other.
     */
    private String header, content;

    public TextDialog(Context context, String header, String content){
        super(context);
        setContentView(R.layout.info_dialog);

        close_info = findViewById(R.id.close_info);
        info_text = findViewById(R.id.info_text);
        content_info = findViewById(R.id.content_info);

        close_info.setOnClickListener(this);

        this.context = context;
        this.header = header;
        this.content = content;

        setContent();
    }

    /**
     * Java picks the String overload for a String argument because String is more specific, so
     * only a non-String CharSequence such as styled text reaches this linkified path.
     */
    public TextDialog(Context context, String header, CharSequence content){
        super(context);
        setContentView(R.layout.info_dialog);

        close_info = findViewById(R.id.close_info);
        info_text = findViewById(R.id.info_text);
        content_info = findViewById(R.id.content_info);

        close_info.setOnClickListener(this);

        this.context = context;
        this.header = header;
        // With Linkify.ALL, any web address, email or phone number in the text set after it
        // becomes tappable.
        content_info.setAutoLinkMask(Linkify.ALL);
        content_info.setText(content);
        content_info.setMovementMethod(LinkMovementMethod.getInstance()); // To make the link clickable.
        info_text.setText(header);
    }


    /**
     * Called only from the String constructor, after header and content are assigned.
     */
    private void setContent(){
        content_info.setText(content);
        info_text.setText(header);
    }

    @Override
    public void onClick(View view) {
        if (view == close_info){
            dismiss();
        }
    }
}
