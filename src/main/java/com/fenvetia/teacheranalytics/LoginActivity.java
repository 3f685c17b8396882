/*
 * Runs the sign-in screen. It checks connectivity, restores the saved server base URL, asks for
 * phone and storage permissions, and opens DashboardActivity at once when a previous login
 * response is stored under user/params. The login button validates the three fields, hex-encodes
 * the password, picks and saves SERVER_URL from the corporate id, then runs LoginUser. LoginUser
 * calls Util.authenticateUserVersion2 off the main thread and passes its answer back through the
 * shared result field, not through its return value. On success for user group 3 it stores the
 * response, registers the Firebase token saved earlier in REG_TOKEN, and opens the dashboard.
 */
package com.fenvetia.teacheranalytics;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Static, so other classes can read the current base URL. It is "-" until loadSharedPreferance
     * or a login click sets it, and each login click overwrites it and saves it in PARAMS_FILE
     * under SERVER_URL.
     */
    public static String SERVER_URL = "-";
    /**
     * Name of the preferences file holding SERVER_URL, shared by loadSharedPreferance and the
     * login click handler.
     */
    public static final String PARAMS_FILE = "ParamsFile";

    /**
     * Spinner created in LoginUser.onPreExecute; it is dismissed in onPostExecute and again in
     * onPause, onStop and onDestroy.
     */
    private ProgressDialog progDailog;
    private EditText edtCorpId, edtUname, edtUpassword;
    private Button btnLogin;
    /**
     * name, password and corpId are filled by the login click and read by
     * LoginUser.doInBackground, and by then password holds its hex form. androidId receives the
     * Firebase token read from REG_TOKEN.
     */
    private String name, password, corpId, androidId;
    private String currentVersion;
    private LinearLayout layParent;
    private String imei;
    /**
     * Created in doInBackground and reused in onPostExecute to register the token, so it is set
     * only after a login attempt has started.
     */
    private Util util;
    /**
     * Carries the raw server response from doInBackground to onPostExecute. doInBackground returns
     * null, so onPostExecute ignores its parameter and reads this field instead.
     */
    private String result = null;


    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    /**
     * Returns true only when the active network is Wi-Fi or mobile. With no active network,
     * getActiveNetworkInfo returns null and the getType call throws; the catch logs it and false
     * is returned. Other network types also give false.
     */
    public boolean checkConnection(Context context) {
        boolean isMobileConn = false;
        try {

            connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // get Active Session
            info = connectivityManager.getActiveNetworkInfo();
            // get Wifi Network State
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                isMobileConn = true;
                System.out.println(info.getTypeName());
            }
            // get Mobile Network State

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileConn = true;
                System.out.println(info.getTypeName());
            }

        } catch (Exception e) {
            System.out.println("Exception at network connection....." + e);
        }
        return isMobileConn;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try {
            // Only warns: the screen still loads, and a login can still be tried without a
            // connection.
            boolean value = checkConnection(this);
            if (!value) {
                Toast.makeText(this, "Please check your internet connection or try again later!", Toast.LENGTH_LONG).show();
            }
            childText = (TextView) findViewById(R.id.childText);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/handwriting.ttf");
            childText.setTypeface(myTypeface);



            // Stored for LoginUser and the click listener, which need an activity Context where
            // this would refer to the inner object.
            context = this;

            edtCorpId = (EditText) findViewById(R.id.edtCorpId);
            edtUname = (EditText) findViewById(R.id.uName);
            edtUpassword = (EditText) findViewById(R.id.upassword);
            btnLogin = (Button) findViewById(R.id.btnLogin);
            layParent = (LinearLayout) findViewById(R.id.layParent);

            SharedPreferences settings = getSharedPreferences("VersionDetails", Context.MODE_PRIVATE);
            currentVersion = settings.getString("CurrentVersion", "");

            // Restores SERVER_URL before anything uses it, so a returning user keeps the host
            // chosen at their last login.
            loadSharedPreferance();
            requestPhoneStateAccessPermission();

            // params is written only after a successful group-3 login, so a non-empty value means
            // a stored session. The dashboard opens with it immediately and gets the timeline
            // extra from the launching intent; this activity is not finished, and the rest of
            // onCreate still runs.
            SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            String finalResult = prefs.getString("params", "");
            Log.d("finalResult", "" + finalResult);

            if (finalResult != null && !finalResult.isEmpty()) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.putExtra("params", finalResult);
                intent.putExtra("timeline", getIntent().getBooleanExtra("timeline", false));
                startActivity(intent);
            }

            // Fetches the Firebase instance token asynchronously and saves it in REG_TOKEN, where
            // LoginUser later reads it as androidId. If a login completes before this listener
            // runs, an empty string is sent instead.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w("StudentConnect", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = Objects.requireNonNull(task.getResult()).getToken();
                        SharedPreferences.Editor editor = getSharedPreferences("REG_TOKEN", Context.MODE_PRIVATE).edit();
                        editor.putString("token", token);
                        editor.commit();
                    });
            // The keyboard's Done action on the password field triggers the same validation path
            // as tapping the button.
            edtUpassword.setOnEditorActionListener((view, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                    return true;
                }
                return false;
            });

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    name = edtUname.getText().toString().trim();
                    password = edtUpassword.getText().toString().trim();
                    corpId = edtCorpId.getText().toString().trim();

                    // Clears errors from a previous attempt, so only the fields that are still
                    // empty get flagged.
                    edtCorpId.setError(null);
                    edtUname.setError(null);
                    edtUpassword.setError(null);

                    // When all three fields are empty, all three are flagged. Otherwise only the
                    // first empty field in the order corporate id, username, password is flagged.
                    if (name.equals("") && password.equals("") && corpId.equals("")) {
                        setErrorToEditText(edtCorpId, "Please enter corporate id !");
                        setErrorToEditText(edtUname, "Please enter username !");
                        setErrorToEditText(edtUpassword, "Please enter password !");
                    } else if (corpId.equals("")) {
                        setErrorToEditText(edtCorpId, "Please enter corporate id !");

                    } else if (name.equals("")) {
                        setErrorToEditText(edtUname, "Please enter username !");
                    } else if (password.equals("")) {
                        setErrorToEditText(edtUpassword, "Please enter password !");
                    } else {
                        // Hex-encodes the trimmed password before sending; for example "pw"
                        // becomes "7077". trim removed only the leading and trailing spaces, so
                        // the checks below reject inner whitespace, and they do so only in corpId
                        // and name.
                        password = strToHex(password.getBytes());
                        Pattern p = Pattern.compile("\\s");
                        Matcher m = p.matcher(corpId);
                        Matcher n = p.matcher(name);
                        boolean b = m.find();
                        boolean b1 = n.find();
                        if (b == true) {
                            Toast.makeText(context, "School code should not contain any white space.", Toast.LENGTH_SHORT).show();
                        } else if (b1 == true) {
                            Toast.makeText(context, "Username should not contain any white space.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The corporate id picks the host: "JPPPUNE" in any letter case goes
                            // to the branch host, and every other id goes to the main one. The
                            // choice is saved so that loadSharedPreferance restores it on the next
                            // launch.
                            if (edtCorpId.getText().toString().trim().equalsIgnoreCase("JPPPUNE")) {
                                SERVER_URL = "https://branch.campus-portal.example/webresources/";
                                SharedPreferences settings = getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("SERVER_URL", SERVER_URL);
                                editor.commit();
                            } else {
                                SERVER_URL = "https://campus-portal.example/webresources/";
                                SharedPreferences settings = getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("SERVER_URL", SERVER_URL);
                                editor.commit();
                            }
                            // Asks again for the permissions if they are not granted. The request
                            // is asynchronous, so LoginUser starts without waiting for the answer.
                            requestPhoneStateAccessPermission();
                            // doInBackground ignores the two null arguments and reads corpId, name
                            // and password from the activity fields.
                            new LoginUser().execute(new String[]{null, null});
                        }
                    }
                }
            });

            // Reloads any value saved by onRequestPermissionsResult, or "-" when none has been
            // stored.
            settings = getSharedPreferences("REG_IMEI", Context.MODE_PRIVATE);
            if (settings != null) {
                imei = settings.getString("IMEI", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here and in onStop and onDestroy keeps the non-cancelable spinner from
        // staying attached to a window that is going away.
        if (progDailog != null)
            progDailog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null)
            progDailog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null)
            progDailog.dismiss();
    }

    private void requestPhoneStateAccessPermission() {
        try {
            // Requests phone state and storage read and write together under request code 1.
            // Nothing is requested when phone state is already granted, even if the storage
            // permissions are not.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result, READ_PHONE_STATE, decides success, and the storage
                // results are not checked. An empty result array, as when the request is
                // cancelled, takes the denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        imei = "1234567890";
                        Log.d("IMEI", "" + imei);
                        SharedPreferences settings = getSharedPreferences("REG_IMEI", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("IMEI", imei);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(layParent, "You just denied the permission!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }
                break;
            }
        }
    }

    /**
     * Reads back the host saved by the login click; it gives "-" on first run, before any login.
     */
    public void loadSharedPreferance() {
        SharedPreferences settings = getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
        SERVER_URL = settings.getString("SERVER_URL", "-");
    }

    /**
     * Lower-case digits indexed by nibble value, 0 to 15.
     */
    final private static char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Turns each byte into two lower-case hex digits, so the output is twice the input length and
     * empty input gives an empty string. Masking with 0xFF makes the signed byte 0 to 255 first:
     * byte -1 gives v = 255 and the pair "ff", while without the mask the index would fall outside
     * the table.
     */
    private String strToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Focus goes to the last field flagged, so when all three fields are empty it ends on the
     * password field.
     */
    protected void setErrorToEditText(EditText editText, String errorValue) {
        editText.setError(errorValue);
        editText.requestFocus();
    }

    /**
     * True for two seconds after a back press; a second press within that window sends the user to
     * the home screen.
     */
    private boolean doubleBackToExitPressedOnce;
    private Context context;
    private TextView childText;

    @Override
    public void onBackPressed() {
        // The home intent leaves this activity in place rather than finishing it. After it the
        // flag, toast and timer still run, so each press restarts the two-second window.
        if (doubleBackToExitPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The response must be a JSON array. Element 0 needs status SUCCESS, and element 1 needs a
     * data array whose first object carries orgId, insId, usrId, ugpId, dscId and usrName. Any
     * missing or mistyped field throws and is shown as invalid login.
     */
    public class LoginUser extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) keeps the user from dismissing the spinner while the request
            // runs.
            progDailog = new ProgressDialog(context);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(true);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (progDailog != null) {
                progDailog.dismiss();
            }

            try {

                // result is null when doInBackground threw or Util returned null; an empty string
                // is handled the same way.
                if (result == null || result.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(layParent, "Invalid login details!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();

                } else {
                    try {
                        JSONArray mainArray = new JSONArray(result);
                        if (mainArray.getJSONObject(0).getString("status").equals("SUCCESS")) {

                            JSONObject dataObj = mainArray.getJSONObject(1);
                            int userId;
                            int groupId;
                            int orgId, insId;

                            JSONArray dataArray = dataObj.getJSONArray("data");

                            orgId = dataArray.getJSONObject(0).getInt("orgId");
                            insId = dataArray.getJSONObject(0).getInt("insId");
                            userId = dataArray.getJSONObject(0).getInt("usrId");
                            groupId = dataArray.getJSONObject(0).getInt("ugpId");
                            // read only to make sure the response carries these fields
                            dataArray.getJSONObject(0).getInt("dscId");
                            dataArray.getJSONObject(0).getString("usrName");

                            // Only user group 3 may continue; other groups get an access message
                            // and nothing is stored.
                            if (groupId == 3) {
                                // Saved before the token registration, so the next onCreate opens
                                // the dashboard on its own even if the registration below returns
                                // null.
                                SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = prefs.edit();
                                ed.putString("params", result);
                                ed.commit();

                                Intent intent = new Intent(context, DashboardActivity.class);
                                intent.putExtra("params", result);
                                // CLEAR_TOP closes any activities above an existing
                                // DashboardActivity in the task instead of stacking another one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                SharedPreferences settings = getSharedPreferences("REG_TOKEN", Context.MODE_PRIVATE);
                                androidId = settings.getString("token", "");
                                Log.d("TOKEN", "" + androidId);
                                // Registers the Firebase token with the server for this user,
                                // organisation and institution; it is called from onPostExecute,
                                // so it runs on the UI thread. A null reply keeps the user here
                                // with a message, and any non-null reply opens the dashboard.
                                String response1 = util.setAndroidAnalyticsRegId(userId, androidId, orgId, insId);
                                Log.d("response", "" + response1);
                                if (response1 == null) {
                                    Snackbar snackbar = Snackbar
                                            .make(layParent, "We're sorry. We were not able to save android id!!", Snackbar.LENGTH_LONG);
                                    snackbar.setDuration(3000);
                                    snackbar.show();
                                } else {
                                    startActivity(intent);
                                }
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(layParent, "This facility is not available with your access priviledges!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                            }

                        } else {
                            Snackbar snackbar = Snackbar
                                    .make(layParent, "Invalid login details!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                        }
                    } catch (Exception e) {
                        Snackbar snackbar = Snackbar
                                .make(layParent, "Invalid login details!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Sets the shared result field instead of returning the response; an exception from
            // Util is only printed.
            try {
                util = new Util();
                result = util.authenticateUserVersion2(corpId, name, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
