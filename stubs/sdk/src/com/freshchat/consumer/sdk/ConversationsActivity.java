// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk): its conversations
// screen. It shows who is chatting (the user the app set) and the messages of the one
// conversation, and keeps each message the user sends; no agent is behind it.
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationsActivity extends Activity {

    private LinearLayout messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Freshchat chat = Freshchat.getInstance(this);
        FreshchatUser user = chat.getUser();
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setPadding(24, 24, 24, 24);
        TextView who = new TextView(this);
        who.setText(user.firstName == null ? "Support chat" : "Support chat: " + user.firstName + " " + user.lastName);
        screen.addView(who);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        screen.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        EditText input = new EditText(this);
        screen.addView(input);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                chat.sent.add(text);
                input.setText("");
                showMessage(text);
            }
        });
        screen.addView(send);
        for (String text : chat.sent) {
            showMessage(text);
        }
        setContentView(screen);
    }

    private void showMessage(String text) {
        TextView message = new TextView(this);
        message.setText(text);
        messages.addView(message);
    }
}
