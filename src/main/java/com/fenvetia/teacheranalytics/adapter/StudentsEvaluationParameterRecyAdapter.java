/*
 * Shows one evaluation item per row and records the teacher's answers into a static list that
 * other code reads. Each bind hides every input, then shows only the one for the item's kind code:
 * free text for F or O, a grade spinner for G, a number field for R, E or M, a date picker for D
 * and a star rating for S. Each input starts from the item's saved value. Every change writes an
 * answer keyed by the item's esiId and replaces any earlier answer for that id. Creating an
 * adapter starts the answer list empty.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.EvaluationParameterData;
import com.fenvetia.teacheranalytics.pojo.ItemsAndEvaluationsData;
import com.fenvetia.teacheranalytics.pojo.KeywordSubsData;
import com.fenvetia.teacheranalytics.pojo.StudentEvaluationAnswerData;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

//this adapter is mainly used for showing students evaluation

public class StudentsEvaluationParameterRecyAdapter extends RecyclerView.Adapter<StudentsEvaluationParameterRecyAdapter.MyViewHolder> {

    /**
     * Used to build the spinner adapters and the date dialog.
     */
    private Context context;
    private EvaluationParameterData evaluationParameterData;
    private ArrayList<ItemsAndEvaluationsData> dataSet;
    /**
     * Formats picked dates. The pattern has a time part, which is filled from the moment the date
     * dialog was opened.
     */
    private SimpleDateFormat formatter;
    /**
     * Answers for all rows. The listeners here keep at most one answer per esiId, and an updated
     * answer moves to the end. Because the field is public and static, other code can read it
     * without a reference to the adapter.
     */
    public static ArrayList<StudentEvaluationAnswerData> studentEvaluationAnswerDataArrayList;
    public static int currentIndex;

    public StudentsEvaluationParameterRecyAdapter(Context context, EvaluationParameterData evaluationParameterData, ArrayList<ItemsAndEvaluationsData> dataSet) {
        this.context = context;
        this.evaluationParameterData = evaluationParameterData;
        this.dataSet = dataSet;
        // Each new adapter replaces the list with an empty one. Code still holding the previous
        // list keeps the old answers.
        studentEvaluationAnswerDataArrayList = new ArrayList<>();

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout holds every kind of input, and binding decides which one is visible.
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_student_evaluation_parameter, viewGroup, false);
        return new MyViewHolder(listItem);
    }

    /**
     * Rebinds a holder that may be recycled. It hides all inputs, detaches the old listeners, then
     * shows and prefills the input for this item's kind and attaches a listener that writes to the
     * answer list. The prefill happens before the listener is attached, so showing a saved value
     * records nothing, except for the spinner as noted below.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int listPosition) {
        final TextView itemDescription = myViewHolder.itemDescription;
        final TextView selectedDate = myViewHolder.selectedDate;
        final EditText editTextWithText = myViewHolder.editTextWithText;
        final EditText editTextWithNumber = myViewHolder.editTextWithNumber;
        final LinearLayout datePickerLayout = myViewHolder.datePickerLayout;
        final RelativeLayout dropDownLayout = myViewHolder.dropDownLayout;
        final Button datePicker = myViewHolder.datePicker;
        final Spinner dropDownSpinner = myViewHolder.dropDownSpinner;
        final ScaleRatingBar ratingBar = myViewHolder.ratingBar;

        // Every input starts hidden so that a recycled row shows only the input for its new item.
        editTextWithText.setVisibility(View.GONE);
        editTextWithNumber.setVisibility(View.GONE);
        datePickerLayout.setVisibility(View.GONE);
        dropDownLayout.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        // A recycled holder still carries the listeners of the row it showed before; they would
        // record this row's values under that row's item.
        editTextWithText.removeTextChangedListener(myViewHolder.textWatcher);
        editTextWithNumber.removeTextChangedListener(myViewHolder.numberWatcher);
        ratingBar.setOnRatingChangeListener(null);

        // Kind codes not listed here leave all inputs hidden, so the row shows only its
        // description.
        switch (dataSet.get(listPosition).getEsiEvalGdfrc()) {
            case "F":
            case "O": {
                //showing 'editTextWithText' layout
                editTextWithText.setVisibility(View.VISIBLE);

                // Prefill only for a real value. Null, empty and the literal text "null" empty the
                // field, which a recycled holder may have filled for another row.
                if (dataSet.get(listPosition).getValue() != null && !dataSet.get(listPosition).getValue().equals("") && !dataSet.get(listPosition).getValue().equals("null")) {
                    editTextWithText.setText(dataSet.get(listPosition).getValue());
                } else {
                    editTextWithText.setText("");
                }

                //on text change listener
                editTextWithText.addTextChangedListener(myViewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Runs on every keystroke, so the list holds the field's full current text.
                    // Unlike the number field, an emptied field is recorded, as an empty value.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        boolean isThere = false;

                        StudentEvaluationAnswerData studentEvaluationAnswerData = new StudentEvaluationAnswerData();
                        studentEvaluationAnswerData.setEsiId(dataSet.get(listPosition).getEsiId());
                        studentEvaluationAnswerData.setEvalValue(s.toString());

                        // Replace-or-append: an answer with the same esiId is removed and the new
                        // one is added at the end. For example, with answers for ids 7 then 9,
                        // editing 7 again leaves 9 then 7. The break stops the loop right after
                        // the list has changed under the index.
                        for (int i = 0; i < studentEvaluationAnswerDataArrayList.size(); i++) {
                            if (studentEvaluationAnswerDataArrayList.get(i).getEsiId() == dataSet.get(listPosition).getEsiId()) {
                                isThere = true;

                                studentEvaluationAnswerDataArrayList.remove(studentEvaluationAnswerDataArrayList.get(i));
                                studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                                break;
                            }
                        }
                        if (!isThere) {
                            studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                break;
            }
            case "G": {
                //showing 'dropDown' layout
                dropDownLayout.setVisibility(View.VISIBLE);

                // ArrayAdapter shows each entry using its toString.
                ArrayAdapter<KeywordSubsData> adapter = new ArrayAdapter<KeywordSubsData>(context, android.R.layout.simple_spinner_item, dataSet.get(listPosition).getKeywordSubsDataArrayList());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dropDownSpinner.setAdapter(adapter);
                // A saved grade starts selected, as the other kinds start from their saved value.
                for (int k = 0; k < adapter.getCount(); k++) {
                    // If several entries carry the saved grade, the last match wins. With no
                    // match, the selection is left where setAdapter put it.
                    if (adapter.getItem(k).getKwsGrade().equals(dataSet.get(listPosition).getValue())) dropDownSpinner.setSelection(k);
                }

                //on spinner item selected listener
                dropDownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the grade of the chosen entry, not its displayed text. A Spinner
                        // also reports its first selection after the adapter is set, so the shown
                        // entry's grade is recorded even if the user never opens the list.
                        String text = String.valueOf(dataSet.get(listPosition).getKeywordSubsDataArrayList().get(i).getKwsGrade());

                        boolean isThere = false;

                        StudentEvaluationAnswerData studentEvaluationAnswerData = new StudentEvaluationAnswerData();
                        studentEvaluationAnswerData.setEsiId(dataSet.get(listPosition).getEsiId());
                        studentEvaluationAnswerData.setEvalValue(text);

                        // Uses the same replace-or-append as the text answers.
                        for (int j = 0; j < studentEvaluationAnswerDataArrayList.size(); j++) {
                            if (studentEvaluationAnswerDataArrayList.get(j).getEsiId() == dataSet.get(listPosition).getEsiId()) {
                                isThere = true;

                                studentEvaluationAnswerDataArrayList.remove(studentEvaluationAnswerDataArrayList.get(j));
                                studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                                break;
                            }
                        }
                        if (!isThere) {
                            studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;
            }
            case "R":
            case "E":
            case "M": {
                //showing 'editTextWithNumber' layout
                editTextWithNumber.setVisibility(View.VISIBLE);

                // Uses the same prefill rule as the text field. The saved value is shown exactly
                // as stored, with no number formatting.
                if (dataSet.get(listPosition).getValue() != null && !dataSet.get(listPosition).getValue().equals("") && !dataSet.get(listPosition).getValue().equals("null")) {
                    editTextWithNumber.setText(dataSet.get(listPosition).getValue());
                } else {
                    editTextWithNumber.setText("");
                }

                //on text change listener
                editTextWithNumber.addTextChangedListener(myViewHolder.numberWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text is not recorded, so deleting all the digits leaves the last
                        // non-empty value in the list. The text is stored as typed.
                        if (s.length() > 0) {
                            boolean isThere = false;
                            StudentEvaluationAnswerData studentEvaluationAnswerData = new StudentEvaluationAnswerData();
                            studentEvaluationAnswerData.setEsiId(dataSet.get(listPosition).getEsiId());
                            studentEvaluationAnswerData.setEvalValue(s.toString());

                            for (int i = 0; i < studentEvaluationAnswerDataArrayList.size(); i++) {
                                if (studentEvaluationAnswerDataArrayList.get(i).getEsiId() == dataSet.get(listPosition).getEsiId()) {
                                    isThere = true;

                                    studentEvaluationAnswerDataArrayList.remove(studentEvaluationAnswerDataArrayList.get(i));
                                    studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                                    break;
                                }
                            }
                            if (!isThere) {
                                studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                            }

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                break;
            }
            case "D": {
                datePickerLayout.setVisibility(View.VISIBLE);

                // A saved date is shown as its stored text and is not parsed.
                if (dataSet.get(listPosition).getValue() != null && !dataSet.get(listPosition).getValue().equals("") && !dataSet.get(listPosition).getValue().equals("null")) {
                    selectedDate.setText(dataSet.get(listPosition).getValue());
                } else {
                    selectedDate.setText("");
                }

                // Each bind sets a new click listener, which replaces the previous one. Unlike the
                // text watchers, it needs no removal on rebind.
                datePicker.setOnClickListener((View v) -> {
                    // The dialog opens at the current date rather than the saved one, and the
                    // picked day keeps the current time of day.
                    final Calendar myCalendar = Calendar.getInstance();
                    DatePickerDialog.OnDateSetListener dateSetListener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                        boolean exists = false;
                        myCalendar.set(Calendar.YEAR, year);
                        // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is
                        // stored unchanged.
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String sDate = formatter.format(myCalendar.getTime());
                        selectedDate.setText(sDate);

                        StudentEvaluationAnswerData studentEvaluationAnswerData = new StudentEvaluationAnswerData();
                        studentEvaluationAnswerData.setEsiId(dataSet.get(listPosition).getEsiId());
                        studentEvaluationAnswerData.setEvalValue(sDate);

                        // Uses the same replace-or-append. The break right after the remove means
                        // the for-each never advances over the changed list.
                        for (StudentEvaluationAnswerData studentEvaluationAnswerData1 : studentEvaluationAnswerDataArrayList) {
                            if (studentEvaluationAnswerData1.getEsiId() == dataSet.get(listPosition).getEsiId()) {
                                exists = true;
                                studentEvaluationAnswerDataArrayList.remove(studentEvaluationAnswerData1);
                                studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                                break;
                            }
                        }
                        if(!exists)
                        studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                    };
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            dateSetListener, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // Touching outside the dialog and pressing the back key do not close it.
                    datePickerDialog.setCanceledOnTouchOutside(false);
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.show();

                    //OnCancelListener
                    datePickerDialog.setOnCancelListener((DialogInterface dialog) -> {
                        dialog.dismiss();
                    });
                });
                break;
            }
            case "S": {
                //showing 'ratingBar' layout
                ratingBar.setVisibility(View.VISIBLE);

                // A saved value is parsed as a float, so "4" gives 4.0 stars. A non-numeric saved
                // value throws NumberFormatException here.
                if (dataSet.get(listPosition).getValue() != null && !dataSet.get(listPosition).getValue().equals("") && !dataSet.get(listPosition).getValue().equals("null")) {
                    ratingBar.setRating(Float.parseFloat(dataSet.get(listPosition).getValue()));
                } else {
                    ratingBar.setRating(0);
                }

                ratingBar.setOnRatingChangeListener((BaseRatingBar ratingBar1, float rating, boolean fromUser) -> {
                    // The rating is stored as the float's text, so 3 stars is recorded as "3.0".
                    // The fromUser flag is not checked, so a rating set by code after this
                    // listener is attached is recorded too.
                    String text = String.valueOf(rating);

                    boolean isThere = false;
                    StudentEvaluationAnswerData studentEvaluationAnswerData = new StudentEvaluationAnswerData();
                    studentEvaluationAnswerData.setEsiId(dataSet.get(listPosition).getEsiId());
                    studentEvaluationAnswerData.setEvalValue(text);

                    for (int i = 0; i < studentEvaluationAnswerDataArrayList.size(); i++) {
                        if (studentEvaluationAnswerDataArrayList.get(i).getEsiId() == dataSet.get(listPosition).getEsiId()) {
                            isThere = true;

                            studentEvaluationAnswerDataArrayList.remove(studentEvaluationAnswerDataArrayList.get(i));
                            studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                            break;
                        }
                    }
                    if (!isThere) {
                        studentEvaluationAnswerDataArrayList.add(studentEvaluationAnswerData);
                    }
                });
                break;
            }
        }

        //setting text for item description
        itemDescription.setText(dataSet.get(listPosition).getEsiDescription());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Holds every input view of a row. Binding toggles their visibility, so one holder can serve
     * any item kind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView itemDescription, selectedDate;
        EditText editTextWithText, editTextWithNumber;

        LinearLayout datePickerLayout;
        RelativeLayout dropDownLayout;
        Button datePicker;
        Spinner dropDownSpinner;
        ScaleRatingBar ratingBar;
        // The watchers added at the last bind, removed at the next.
        TextWatcher textWatcher, numberWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemDescription = (TextView) itemView.findViewById(R.id.itemDescription);

            //editText layouts
            selectedDate = (TextView) itemView.findViewById(R.id.selectedDate);
            editTextWithText = (EditText) itemView.findViewById(R.id.editTextWithText);
            editTextWithNumber = (EditText) itemView.findViewById(R.id.editTextWithNumber);

            //single layout views
            datePickerLayout = (LinearLayout) itemView.findViewById(R.id.datePickerLayout);
            dropDownLayout = (RelativeLayout) itemView.findViewById(R.id.dropDownLayout);
            datePicker = (Button) itemView.findViewById(R.id.datePicker);
            dropDownSpinner = (Spinner) itemView.findViewById(R.id.dropDownSpinner);
            ratingBar = (ScaleRatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }
}
