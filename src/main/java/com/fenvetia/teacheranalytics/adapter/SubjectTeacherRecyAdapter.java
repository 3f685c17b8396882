/*
 * Shows one card per staff member with name, phone, address, email and a photo. The photo arrives
 * as text holding comma-separated signed byte values. Binding parses these into a byte array and
 * decodes it as an image, and falls back to a bundled default picture when the text cannot be
 * parsed. Any error during binding is printed, and the rest of that row's binding is skipped.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.SubjectTeacherDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class SubjectTeacherRecyAdapter extends RecyclerView.Adapter<SubjectTeacherRecyAdapter.SubjectTeacherHolder> {

    private Context context ;
    private ArrayList<SubjectTeacherDetails> teacherDetailsArrayList ;
    @Override
    public SubjectTeacherHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        final View listItem = LayoutInflater.from(context).inflate(R.layout.row_subject_teacher_details,parent,false);
        return new SubjectTeacherHolder(listItem);
    }


    public SubjectTeacherRecyAdapter( Context context, ArrayList<SubjectTeacherDetails> teacherDetailsArrayList) {
        this.context = context;
        this.teacherDetailsArrayList = teacherDetailsArrayList;
    }

    @Override
    public void onBindViewHolder( SubjectTeacherHolder holder, int position) {

        SubjectTeacherDetails teacherDetails = teacherDetailsArrayList.get(position) ;
        try {
            holder.txtName.setText(teacherDetails.getStfName());
            holder.txtMobileNo.setText(teacherDetails.getStfContactNo());
            holder.txtStfAdd.setText(teacherDetails.getStfAddress());
            holder.txtStfEmail.setText(teacherDetails.getStfEmail());
            byte[] imageBytes;
            // Each comma-separated part must be a decimal in the byte range -128 to 127, so
            // "12,-40,0" gives three bytes. A part outside that range, a non-number or a missing
            // image string raises an exception, which sets imageBytes to null.
            try {
                String stfImage = teacherDetails.getStfImage();
                String[] split = stfImage.split(",");
                imageBytes = new byte[split.length];

                for (int i = 0; i < split.length; i++) {
                    imageBytes[i] = Byte.valueOf((split[i]));
                }
            } catch (Exception e) {
                imageBytes = null;
            }

            if (imageBytes != null) {
                // If the bytes are not a decodable image, decodeStream returns null and the next
                // line throws. The outer catch then leaves the image view showing whatever it held
                // before.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                Canvas c = new Canvas(output);
                c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
                holder.stfImg.setImageBitmap(bitmap);
            } else {
                // Used when the image text could not be parsed into bytes.
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.defualt_user);
                holder.stfImg.setImageBitmap(icon);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return teacherDetailsArrayList.size();
    }

    /**
     * Caches the row's text views and its circular image view.
     */
    public class SubjectTeacherHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtStfAdd, txtMobileNo , txtStfEmail ;
        private CircleImageView stfImg ;
        public SubjectTeacherHolder(View itemView) {
            super(itemView);
            txtName = (TextView)itemView.findViewById(R.id.txtName) ;
            txtStfAdd = (TextView)itemView.findViewById(R.id.txtStfAdd) ;
            txtMobileNo = (TextView)itemView.findViewById(R.id.txtMobileNo) ;
            txtStfEmail = (TextView)itemView.findViewById(R.id.txtStfEmail) ;
            stfImg = (CircleImageView) itemView.findViewById(R.id.stfImg) ;

        }
    }
}
