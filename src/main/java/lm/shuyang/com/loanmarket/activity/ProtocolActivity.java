/*
 * Shows text fetched from the server. onCreate inflates the layout, requests the register protocol
 * endpoint with no parameters, and puts the response's "data" string into the tv_content view. A
 * request error or a missing "data" key leaves the view with its layout text.
 */
package lm.shuyang.com.loanmarket.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.c.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends AppCompatActivity {

    private TextView protocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);

        protocolText= findViewById(R.id.tv_content);
        HttpClient httpClient= HttpClient.getInstance();

        httpClient.request("https://api.example/api/protocol/register", null,
                new HttpClient.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // A missing "data" key throws JSONException, which is only printed.
                            String content= result.getString("data");
                            protocolText.setText(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {

                    }
                });
    }
}
