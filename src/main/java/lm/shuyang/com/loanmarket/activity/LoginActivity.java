/*
 * Login screen that first asks the server whether the stored token is still valid, and builds its
 * views only when that check fails. initViews then shows mobile and SMS-code inputs. The send
 * button requests a code and starts a countdown. The login button posts the mobile number, the
 * code and the market code, and on success stores the account via PrefsUtil and opens
 * MainActivity. onCreate runs the first check, and onResume repeats it on every later resume.
 */
package lm.shuyang.com.loanmarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import lm.shuyang.com.loanmarket.R;
import lm.shuyang.com.loanmarket.util.AppUtils;
import lm.shuyang.com.loanmarket.c.CodeCountDownTimer;
import lm.shuyang.com.loanmarket.c.HttpClient;
import lm.shuyang.com.loanmarket.c.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private SharedPreferences accountPreferences;
    private TextInputEditText mobileInput, smsCodeInput;
    private Button loginButton, sendSmsButton;
    /**
     * Stays false until the first onResume, so the resume that directly follows onCreate does not
     * repeat the check onCreate just started.
     */
    private boolean checkedLogin = false;

    /**
     * Called only from the failed-check callback, and guarded so the layout and listeners are set
     * up once.
     */
    protected void initViews() {
        setContentView(R.layout.activity_login);
        mobileInput = findViewById(R.id.mobile);
        smsCodeInput = findViewById(R.id.smsCode);
        TextView registerText = findViewById(R.id.registerText);

        String text = registerText.getText().toString();
        SpannableStringBuilder stylishText = new SpannableStringBuilder(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);

                startActivity(intent);
            }

        };
        // Makes the characters at indices 9 up to 15 (exclusive) open ProtocolActivity; the layout
        // text must be at least 15 characters long or setSpan throws.
        stylishText.setSpan(clickableSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerText.setText(stylishText);
        // Without LinkMovementMethod the span would never receive clicks.
        registerText.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String mobile = mobileInput.getText().toString();
                // An invalid number stops here with a centered toast, and no request is sent.
                if (!AppUtils.isValidMobile(mobile)) {

                    Toast toast = Toast.makeText(view.getContext(), "手机号格式不正确", Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.show();
                    return;
                }

                // The code is sent exactly as typed, with no local check.
                String smsCode = smsCodeInput.getText().toString();

                HttpClient httpClient = HttpClient.getInstance();

                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile", mobile);
                params.put("smsCode", smsCode);
                params.put("marketCode", AppUtils.getMarketCode(view.getContext()));
                httpClient.request(
                        "https://api.example/api/account/login",
                        params,
                        new HttpClient.JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                Log.i("loginSuccess", "token received");
                                try {
                                    // A missing "token" throws JSONException, which is only
                                    // printed, so nothing is saved, nothing opens and no message
                                    // is shown.
                                    String token = result.getString("token");

                                    //保存token
                                    PrefsUtil.saveAccount(LoginActivity.this, mobile, token);
                                    // The account is saved before MainActivity starts.
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int statusCode, String errorMessage) {
                                Log.e("loginError", "statusCode" + statusCode + ", errorMsg:" + errorMessage);


                                Toast errorToast = Toast.makeText(
                                        view.getContext(),
                                        errorMessage, Toast.LENGTH_SHORT);

                                errorToast.setGravity(Gravity.CENTER, 0, 0);

                                errorToast.show();
                            }
                        });

            }
        });
        sendSmsButton = findViewById(R.id.sendSms);

        sendSmsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final String mobile = mobileInput.getText().toString();
                if (!AppUtils.isValidMobile(mobile)) {
                    Toast toast = Toast.makeText(view.getContext(), "手机号格式不正确", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // A 60000 ms countdown with 1000 ms ticks, tied to the send button, starts before
                // the request, so it runs whether or not the request succeeds.
                new CodeCountDownTimer(60000L, 1000L, sendSmsButton).start();

                HttpClient httpClient = HttpClient.getInstance();

                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile", mobile);

                httpClient.request(
                        "https://api.example/api/validate/sendSmsCode",
                        params,
                        new HttpClient.JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // The success result is only printed.
                                System.out.println(result.toString());
                            }

                            @Override
                            public void onError(int statusCode, String errorMessage) {
                                Log.e("loginError", "statusCode" + statusCode + ", errorMsg:" + errorMessage);

                                Toast errorToast = Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_SHORT);
                                errorToast.setGravity(Gravity.CENTER, 0, 0);
                                errorToast.show();
                            }
                        });

            }
        });
    }

    /**
     * With force set, MainActivity opens without asking the server. Otherwise the stored token
     * goes out as the Authorization header with no body parameters; any success opens
     * MainActivity, and an error builds the views.
     */
    public void checkLogin(boolean force) {

        if (force) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            SharedPreferences preferences = PrefsUtil.getPreferences(this, "Account");

            // If no token was stored, the given default is sent instead.
            String token = preferences.getString("token", "");

            HttpClient httpClient = HttpClient.getInstance();

            Map<String, String> headers = new HashMap<String, String>();

            headers.put("Authorization", token);

            httpClient.request("https://api.example/api/account/check", null, headers,
                    new HttpClient.JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int statusCode, String errorMessage) {
                            Log.e("loginError", "statusCode" + statusCode + ", errorMsg:" + errorMessage);
                            // mobileInput is set only by initViews, so repeated failed checks do
                            // not reset the content view and listeners.
                            if (mobileInput == null) {
                                initViews();
                            }
                        }
                    }

            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content view is set, so the screen stays empty until the check fails.
        checkLogin(false);
        accountPreferences = PrefsUtil.getPreferences(this, "Account");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkedLogin) {
            // Re-checks the token each time the activity comes back to the foreground after its
            // first resume.
            checkLogin(false);
        }
        checkedLogin = true;
    }
}
