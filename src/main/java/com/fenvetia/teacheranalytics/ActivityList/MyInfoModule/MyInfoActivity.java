/*
 * Shows the signed-in user's account details and profile picture, and opens PasswordChangeActivity
 * with the user id, name and raw image string. onCreate sets up the toolbar, reads usrId and ayr
 * from the login response stored under "user" and checks connectivity. It then takes the account
 * response from the "MyInfo" cache, or fetches it with util.getMyInfo. From that response's data
 * object it fills the name, institution and class labels, shows "Not Applicable" for each empty
 * personal field, and builds the picture from a comma-separated byte list, falling back to the
 * default drawable. Any exception in onCreate is printed and leaves the screen partly filled.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyInfoModule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class MyInfoActivity extends AppCompatActivity {

    private CircleImageView usrImg;
    private int usrId, ayr;
    private Context context;
    private String response, uName, imageString;
    private String params;
    private Util util;
    private LinearLayout layParent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("My Account");
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            util = new Util();
            context = MyInfoActivity.this;

            TextView changePwd = (TextView) findViewById(R.id.changePwd);
            // The listener reads usrId, uName and imageString at tap time, so it passes whatever
            // the parsing below has set; before that they are 0 and null.
            changePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyInfoActivity.this, PasswordChangeActivity.class);
                    intent.putExtra("usrId", usrId);
                    intent.putExtra("name", uName);
                    intent.putExtra("image", imageString);
                    startActivity(intent);
                }
            });
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            params = sharedPreferences.getString("params", null);
            // The login response has the same shape the attendance screen reads: status in element
            // 0, and an ids object first in element 1's data array.
            JSONArray jsonData = new JSONArray(params);
            if (jsonData.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONArray dataArray = jsonData.getJSONObject(1).getJSONArray("data");
                JSONObject dataObj = dataArray.getJSONObject(0);

                ayr = dataObj.getInt("ayrYear");
                usrId = dataObj.getInt("usrId");
            }
            usrImg = (CircleImageView) findViewById(R.id.usrImg);
            TextView viewMyName = (TextView) findViewById(R.id.viewMyName);
            TextView viewMyAddress = (TextView) findViewById(R.id.viewMyAddress);
            TextView viewMyEmail = (TextView) findViewById(R.id.viewMyEmail);
            TextView viewMyContact = (TextView) findViewById(R.id.viewMyContact);
            TextView viewMyDob = (TextView) findViewById(R.id.viewMyDob);
            TextView viewMyDoj = (TextView) findViewById(R.id.viewMyDoj);

            TextView viewMyRegNo = (TextView) findViewById(R.id.viewMyRegNo);
            TextView insName = (TextView) findViewById(R.id.insName);
            TextView orgName = (TextView) findViewById(R.id.orgName);
            TextView stdDivName = (TextView) findViewById(R.id.stdDivName);

            layParent = (LinearLayout) findViewById(R.id.layParent);
            // Without a connection the method stops here, so no labels are filled even if a cached
            // account response exists.
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackBar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackBar.setDuration(3000);
                snackBar.show();
                return;
            }
            // A poor connection only shows a warning; loading continues.
            if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackBar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackBar.setDuration(3000);
                snackBar.show();
            }
            // A stored response wins, and util.getMyInfo is only called when nothing is stored;
            // the fetched result is not saved here.
            SharedPreferences sp = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            if (sp.getString("response", null) != null) {
                response = sp.getString("response", null);
            } else {
                response = util.getMyInfo(usrId, ayr);
            }
            // A null response ends setup with a message, leaving the labels as laid out.
            if (response == null) {
                Snackbar snackBar = Snackbar.make(layParent, "Unable to load account details!", Snackbar.LENGTH_LONG);
                snackBar.setDuration(3000);
                snackBar.show();
                return;
            }
            JSONArray jsonDataResp = new JSONArray(response);
            if (jsonDataResp.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject dataObj = jsonDataResp.getJSONObject(1).getJSONObject("data");
                orgName.setText("" + dataObj.getString("orgName"));
                insName.setText("" + dataObj.getString("insName"));
                stdDivName.setText(dataObj.getString("usrStd") + " , " + dataObj.getString("usrDiv"));
                // The assignment also keeps the name in uName for the password-change intent.
                viewMyName.setText(uName = dataObj.getString("usrName"));
                String address = dataObj.getString("usrAddress");
                String styleAddress = "<html><body</body></html>" + address;
                // Each personal field follows the same rule: an empty string shows "Not
                // Applicable", otherwise the value is passed through Html.fromHtml and appended as
                // plain text by string concatenation.
                if (address.equals("")) {
                    viewMyAddress.setText("Address: Not Applicable");
                } else {
                    viewMyAddress.setText("Address: " + Html.fromHtml(styleAddress));
                }
                String mobile = dataObj.getString("usrContact");
                String styleMob = "" + mobile;
                if (mobile.equals("")) {
                    viewMyContact.setText("Contact Number: Not Applicable");
                } else {
                    viewMyContact.setText("Contact Number: " + Html.fromHtml(styleMob));
                }
                String emailId = dataObj.getString("usrEmail");
                String styleEmail = "<html><body></body></html>" + emailId;
                if (emailId.equals("")) {
                    viewMyEmail.setText("Email: Not Applicable");
                } else {
                    viewMyEmail.setText("Email: " + Html.fromHtml(styleEmail));
                }
                String regnNo = dataObj.getString("usrRegNo");
                String stylRegNo = "<html><body></body></html>" + regnNo;
                if (regnNo.equals("")) {
                    viewMyRegNo.setText("Reg No: Not Applicable");
                } else {
                    viewMyRegNo.setText("Reg No: " + Html.fromHtml(stylRegNo));
                }
                String dob = dataObj.getString("usrDob");
                String styleDob = "<html><body></body></html>" + dob;
                if (dob.equals("")) {
                    viewMyDob.setText("D.O.B.: Not Applicable");
                } else {
                    viewMyDob.setText("D.O.B.: " + Html.fromHtml(styleDob));
                }
                String dj = dataObj.getString("usrJoiningDate");
                String dstyle = "<html><body></body></html>" + dj;
                if (dj.equals("")) {
                    viewMyDoj.setText("D.O.J.: Not Applicable");
                } else {
                    viewMyDoj.setText("D.O.J.: " + Html.fromHtml(dstyle));
                }
                // usrImg holds the picture as comma-separated signed decimal byte values; for
                // example, "10,-3,7" gives three bytes. The raw string is also kept in imageString
                // for the password screen.
                byte[] imgBytes = null;
                try {
                    imageString = dataObj.getString("usrImg");
                    String[] s = dataObj.getString("usrImg").split(",");

                    imgBytes = new byte[s.length];
                    // Byte.valueOf throws on a non-number or a value outside -128..127. An empty
                    // string splits into one empty element, which also throws, so each of these
                    // cases ends with imgBytes null and the default picture.
                    for (int i = 0; i < s.length; i++) {
                        imgBytes[i] = Byte.valueOf(s[i]);
                    }

                } catch (Exception exb) {
                    // Unparsable image data falls back to the default picture
                    imgBytes = null;
                }

                if (imgBytes != null) {
                    Bitmap output;
                    Bitmap decodedImage = BitmapFactory.decodeStream(new ByteArrayInputStream(imgBytes));
                    // Bytes that are no image decode to null: the default picture is shown instead.
                    if (decodedImage == null) {
                        decodedImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultuser);
                    }
                    Bitmap squareBitmap = decodedImage;
                    BitmapShader shader;
                    // The output bitmap matches the source size, and the circle is centred with a
                    // radius of half the width; for example, a 120x120 image gives radius 60 at
                    // (60,60). The CLAMP shader repeats edge pixels beyond the source bounds.
                    output = Bitmap.createBitmap(squareBitmap.getWidth(), squareBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    shader = new BitmapShader(squareBitmap, Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    Canvas c = new Canvas(output);
                    c.drawCircle(squareBitmap.getWidth() / 2, squareBitmap.getHeight() / 2, squareBitmap.getWidth() / 2, paint);
                    usrImg.setImageBitmap(squareBitmap);
                } else {
                    Bitmap squareBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.defaultuser);
                    usrImg.setImageBitmap(squareBitmap);
                }

            }
        } catch (Exception jexp) {
            jexp.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
