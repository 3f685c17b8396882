/*
 * Lets a signed-in user change their password. onCreate reads the user id, display name and an
 * optional profile picture from the launching Intent, shows the name and picture, then wires the
 * submit button. The click handler validates the three password fields, hex-encodes each through
 * strToHex and passes them with the user id to Util.changePwd. The reply is read as a JSON array
 * whose first object carries a "status" field. Field errors are shown through setErrorToEditText,
 * while server outcomes and connectivity problems appear as Snackbars anchored to layParent.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyInfoModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PasswordChangeActivity extends AppCompatActivity {

    private CircleImageView viewMyImage;
    private EditText newPwd,confirmPwd;
    private Button btnSubmit;
    private Util util;
    private TextView viewMyName;
    /**
     * Defaults to 0 when the launching Intent carries no "usrId" extra.
     */
    private int usrId;
    private String uName;
    private Context context;
    private EditText oldPwd;
    private ImageView shOldPwd,shNewPwd,shCnfPwd;
    private ImageView btnRefresh;
    private LinearLayout layParent;
    /**
     * Comma-separated decimal byte values of the profile picture, taken from the "image" extra and
     * decoded in onCreate.
     */
    private String imageString;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the toolbar's up arrow by finishing the activity; every item, including home, still
     * passes on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Change Password");
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            util = new Util();
            context = this;
            Intent intentData = getIntent();
            if (intentData != null) {
                usrId = intentData.getIntExtra("usrId", 0);
                uName = intentData.getStringExtra("name");
                imageString = intentData.getStringExtra("image");
            }
            viewMyImage = (CircleImageView) findViewById(R.id.viewMyImage);
            newPwd = (EditText) findViewById(R.id.newPwd);
            confirmPwd = (EditText) findViewById(R.id.confirmPwd);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            viewMyName = (TextView) findViewById(R.id.viewMyName);
            oldPwd = (EditText) findViewById(R.id.oldPwd);
            layParent = (LinearLayout) findViewById(R.id.layParent);

            CheckInternet checkInternet = new CheckInternet();
            // With no connection the method returns here, so the name, the picture and the submit
            // listener are never set up. A poor connection only shows a warning and continues.
            if (!checkInternet.checkConnection(context)) {
                Snackbar snackbar = Snackbar
                        .make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else if (checkInternet.CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar
                        .make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            viewMyName.setText(""+uName);
            byte[] image = null;
            try {
                if(imageString != null) {
                    // Parses each comma-separated token as a signed decimal byte, e.g. "12,-3,45"
                    // becomes {12, -3, 45}. A token outside -128..127, or one that is not a
                    // number, throws; the empty catch swallows it and image stays null, so the
                    // default picture is used below.
                    String s[] = imageString.split(",");
                    byte[] parsed = new byte[s.length];
                    for (int i = 0; i < s.length; i++) {
                        parsed[i]=Byte.valueOf(s[i]);
                    }
                    image = parsed;
                }
            }catch (Exception e){}

            if(image != null) {
                // Decodes the parsed bytes as an encoded image stream through BitmapFactory.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(image));
                Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                Canvas c = new Canvas(roundBitmap);
                c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
                viewMyImage.setImageBitmap(bitmap);
            }
            else{
                // Falls back to the bundled defaultuser drawable when no usable image bytes
                // arrived.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultuser);
                viewMyImage.setImageBitmap(bitmap);
            }

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String new_pwd = newPwd.getText().toString();
                        String confirm_pwd = confirmPwd.getText().toString();
                        String old_pwd = oldPwd.getText().toString();

                        // Clearing earlier errors first keeps a stale message from lingering after
                        // the user corrects a field.
                        oldPwd.setError(null);
                        newPwd.setError(null);
                        confirmPwd.setError(null);

                        // The checks stop at the first empty field, in old, new, confirm order. An
                        // empty confirm field only sets its error and falls through; the mismatch
                        // test below then rejects it. For example, new "abc" with confirm "" fails
                        // equals and shows the mismatch Snackbar.
                        if (old_pwd.equals("")) {
                            setErrorToEditText(oldPwd, "Please enter old password feild ");
                            return;
                        } else if (new_pwd.equals("")) {
                            setErrorToEditText(newPwd, "Please enter new password feild ");
                            return;
                        } else if (confirm_pwd.equals("")) {
                            setErrorToEditText(confirmPwd, "Please enter confirm password feild");
                        }
                        if (old_pwd.equals("") && confirm_pwd.equals("") && new_pwd.equals("")) {
                            setErrorToEditText(oldPwd, "Please enter old password feild ");
                            setErrorToEditText(newPwd, "Please enter new password feild ");
                            setErrorToEditText(confirmPwd, "Please enter confirm password feild");
                            return;
                        }
                        else if (!new_pwd.equals(confirm_pwd)) {
                            Snackbar snackbar = Snackbar
                                    .make(layParent, "Password does not match the confirm password!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
                        }

                        // All three values go to the server hex-encoded, each first turned into
                        // bytes with the default charset.
                        String old_pwd_hex = strToHex(old_pwd.getBytes());
                        String new_pwd_hex = strToHex(new_pwd.getBytes());
                        String confirm_pwd_hex = strToHex(confirm_pwd.getBytes());

                        // Runs inside the click handler, so the UI waits until changePwd returns.
                        // Its reply is expected to be a JSON array with the status object at index
                        // 0.
                        String response = util.changePwd(usrId, old_pwd_hex, new_pwd_hex, confirm_pwd_hex);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String status = jsonObject.getString("status");
                            // Any status other than "SUCCESS" counts as failure. A malformed reply
                            // throws and is only logged, with no message to the user.
                            if(status.equals("SUCCESS"))
                            {
                                Snackbar snackbar = Snackbar
                                        .make(layParent, "Your password has been changed successfully!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                                // On success the activity closes through the normal back handling,
                                // returning to the previous screen.
                                onBackPressed();
                            }
                            else {
                                Snackbar snackbar = Snackbar
                                        .make(layParent, "We're sorry. We were not able to change your password!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Lowercase hex digits indexed by nibble value 0..15.
     */
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Turns each byte into two lowercase hex characters, high nibble first, so the output is
     * always twice the input length. For example, "ab" (bytes 0x61, 0x62) becomes "6162".
     */
    private String strToHex(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            final int index = i * 2;
            // Masking with 0xf0 before the unsigned shift drops the sign bits a negative byte gets
            // when widened to int. For example, byte -1 gives (0xffffffff & 0xf0) >>> 4 = 15,
            // which maps to 'f'.
            result[index] = HEX_CHARS[(bytes[i] & 0xf0) >>> 4];
            result[index + 1] = HEX_CHARS[bytes[i] & 0x0f];
        }
        return new String(result);
    }

    /**
     * Shows the message on the field and moves focus to it; when several fields are flagged, the
     * last one passed in holds focus.
     */
    protected void setErrorToEditText(EditText editText, String errorMessage) {
        editText.setError(errorMessage);
        editText.requestFocus();
    }
}
