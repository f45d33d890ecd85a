/*
 * Gates the app behind a privacy-policy checkbox and remembers acceptance in the "dream"
 * preferences under "user_id". If any value is stored there, the screen forwards straight to
 * splash. Otherwise the Go button writes "done" and forwards, but only when the box is ticked.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class splash_privacy extends android.support.v7.app.e {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    CheckBox acceptCheck;
    Button goButton;
    TextView urlView;
    String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_privacy);
        goButton=findViewById(R.id.btn_go);
        acceptCheck=findViewById(R.id.checkbox);
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = getApplicationContext().getSharedPreferences("dream", MODE_PRIVATE);
        userId =prefs.getString("user_id", null);
        // finish() does not end onCreate, so the listeners below are still set on the closing
        // activity.
        if(userId!=null){
            startActivity(new Intent(splash_privacy.this,splash.class));
            finish();
        }
        goButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(acceptCheck.isChecked()) {
                    Intent intent = new Intent(splash_privacy.this, splash.class);
                    prefsEditor = prefs.edit();
                    // The stored value is never read back; only whether it is null matters.
                    prefsEditor.putString("user_id", "done");
                    // commit writes to disk before the next screen starts.
                    prefsEditor.commit();
                    prefsEditor.apply();
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "please accept the privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        urlView=findViewById(R.id.txt_url);
        urlView.setMovementMethod(LinkMovementMethod.getInstance());
        urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Intent.ACTION_VIEW);
                // Opens the privacy URL held in a string resource with whatever app handles a VIEW
                // intent.
                intent.setData(Uri.parse(getResources().getString(R.string.privacy)));
                startActivity(intent);

            }
        });
    }
}
